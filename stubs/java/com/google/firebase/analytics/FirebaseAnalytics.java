// Stand-in for Firebase Analytics' FirebaseAnalytics (com.google.firebase.analytics), which is not served here.
// Behaviour here: nothing is sent to Firebase; every event, user property and current screen the app gives is kept
// in memory (the static EVENTS, USER_PROPERTIES and currentScreenName, readable by tests).
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseAnalytics {

    /** One logged event: its name and its parameters (null when none were given). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(final String name, final Bundle params) {
            this.name = name;
            this.params = params;
        }
    }

    public static final List<LoggedEvent> EVENTS = Collections.synchronizedList(new ArrayList<LoggedEvent>());
    public static final Map<String, String> USER_PROPERTIES = Collections.synchronizedMap(new LinkedHashMap<String, String>());
    /** The name of the screen set last, or null before any. */
    public static volatile String currentScreenName;

    private static FirebaseAnalytics sInstance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(final Context context) {
        if (sInstance == null) {
            sInstance = new FirebaseAnalytics();
        }
        return sInstance;
    }

    public void logEvent(final String name, final Bundle params) {
        EVENTS.add(new LoggedEvent(name, params));
    }

    public void setUserProperty(final String name, final String value) {
        if (value == null) {
            USER_PROPERTIES.remove(name);
        } else {
            USER_PROPERTIES.put(name, value);
        }
    }

    public void setCurrentScreen(final Activity activity, final String screenName, final String screenClassOverride) {
        currentScreenName = screenName;
    }
}
