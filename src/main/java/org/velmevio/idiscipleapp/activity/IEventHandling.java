/*
 * Contract for sending application or analytics events, either at once with a Context or stored
 * with an Intent and sent later through sendStoredEvent. Each send and store method has an
 * overload without event data. getStoredEventData returns the data that was put aside, and
 * getEventData returns data for a given event name.
 */
package org.velmevio.idiscipleapp.activity;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Defines common event-related functionality used in several different activities.
 */
public interface IEventHandling {
    String FIELD_NAME_EVENT_NAME = "FIELD_NAME_EVENT_NAME";
    String FIELD_NAME_EVENT_DATA = "FIELD_NAME_EVENT_DATA";

    enum EventType {
        APPLICATION,
        ANALYTICS
    }

    void sendEvent(
            final Context context,
            final EventType eventType,
            final String eventName,
            final Map<String, Object> eventData
    );

    void sendEvent(final Context context, final EventType eventType, final String eventName);

    void storeEvent(Intent intent, String eventName, HashMap<String, Object> eventData);

    void storeEvent(final Intent intent, final String eventName);

    void sendStoredEvent();

    HashMap<String, Object> getStoredEventData();

    HashMap<String, Object> getEventData(final String eventName);
}
