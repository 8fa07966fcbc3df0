// Stand-in for the Kochava SDK's Tracker (com.kochava.base), which is not served here.
// Behaviour here: nothing is sent to Kochava; every event sent is kept in SENT_EVENTS (readable by tests).
package com.kochava.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Tracker {
    public static final List<Event> SENT_EVENTS = Collections.synchronizedList(new ArrayList<Event>());

    private Tracker() {
    }

    public static void sendEvent(final Event event) {
        SENT_EVENTS.add(event);
    }

    public static final class Event {
        private final int mEventType;
        private String mName;
        private double mPrice;
        private String mCurrency;

        public Event(final int eventType) {
            mEventType = eventType;
        }

        public Event setName(final String name) {
            mName = name;
            return this;
        }

        public Event setPrice(final double price) {
            mPrice = price;
            return this;
        }

        public Event setCurrency(final String currency) {
            mCurrency = currency;
            return this;
        }

        public int getEventType() {
            return mEventType;
        }

        public String getName() {
            return mName;
        }

        public double getPrice() {
            return mPrice;
        }

        public String getCurrency() {
            return mCurrency;
        }
    }
}
