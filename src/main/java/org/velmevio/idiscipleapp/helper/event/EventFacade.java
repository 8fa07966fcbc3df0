package org.velmevio.idiscipleapp.helper.event;

import android.content.Context;

import java.util.Map;

/**
 * An  interface for logging events with the analytics service.
 *
 * It is "final" so you can't change its behavior, and its constructor
 * is private to ensure you don't attempt to create an instance of this
 * class. The only ways to use it is to call its API as a set of static fields
 * and methods.
 *
 */
public final class EventFacade {

    // Suppress default constructor for noninstantiability
    private EventFacade() {
        // This private constructor prevents inheritance, which, therefore, will
        // enforce the "final" class definition
    }


    /**
     * Log an analytics event.
     *
     * @param context The application context
     * @param eventName Name of the event to be logged
     * @param eventData A map containing key/ value pairs describing the event
     * and its details.
     */
    public static void logAppEvent(  final Context context,  final String eventName,
                                     final Map<String, Object> eventData ) {
        // No implementation at this time
    }



}
