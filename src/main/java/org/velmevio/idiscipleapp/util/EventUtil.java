package org.velmevio.idiscipleapp.util;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

import org.velmevio.idiscipleapp.helper.event.EventFacade;

/**
 * Class provides general utility functions for
 * event tracking.
 */
public final class EventUtil {

    /**
     * Private class constructor. This class is simply a utility holder
     * so there is no need to create instances of this object.
     */
    private EventUtil() {
    } // end default constructor( )


    /**
     * The goal of this function is to:
     * 1. Store the current event in the intent so that it
     * can be sent later.
     *
     * @param intent       new intent object to receive the event data
     * @param eventName event name to store
     * @param eventData event parameters to store (optional)
     */
    public static void storeEvent(final Intent intent, final String eventName,
                                  final HashMap<String, Object> eventData) {
        // Store the event name
        intent.putExtra("FIELD_NAME_EVENT_NAME", eventName);

        // Is an event parameter map provided?
        if (eventData != null) {
            // Store map into intent
            intent.putExtra("FIELD_NAME_EVENT_DATA", eventData);
        } // end if
    } // end storeEvent( )


    /**
     * The goal of this function is to:
     * 1. Store the current event in the intent under the given
     * extra names so that it can be sent later.
     *
     * @param intent        new intent object to receive the event data
     * @param nameEventList extra name for the event name
     * @param nameEventData extra name for the event parameters
     * @param eventName     event name to store
     * @param eventData     event parameters to store (optional)
     */
    public static void storeEvent(final Intent intent,
                                  final String nameEventList,
                                  final String nameEventData,
                                  final String eventName,
                                  final HashMap<String, Object> eventData) {
        // Store the event name
        intent.putExtra(nameEventList, eventName);

        // Is an event parameter map provided?
        if (eventData != null) {
            // Store map into intent
            intent.putExtra(nameEventData, eventData);
        } // end if
    } // end storeEvent( )


    /**
     * The goal of this function is to:
     * 1. Send the stored app event to the event facade.
     *
     * @param context app context
     * @param intent  intent object with stored data
     */
    public static void sendStoredAppEvent(final Context context, final Intent intent) {
        // Is the intent invalid?
        if (intent == null) {
            // Yes, so return
            return;
        } // end if

        // Retrieve the event name
        String eventName = intent.getStringExtra("FIELD_NAME_EVENT_NAME");

        // Is an event name provided?
        if (eventName == null) {
            // No, so return
            return;
        } // end if

        // Retrieve the event parameters (optional)
        @SuppressWarnings("unchecked")
        HashMap<String, Object> eventData =
                (HashMap<String, Object>) intent.getSerializableExtra("FIELD_NAME_EVENT_DATA");

        // Log the event
        EventFacade.logAppEvent(context, eventName, eventData);

    } // end sendStoredAppEvent( )

} // end class
