// Stand-in for the Facebook Android SDK's AppEventsLogger (com.facebook.appevents), which is not served here.
// Behaviour here: nothing is sent to Facebook; every event logged, and every activate/deactivate of the app, is kept
// in memory in the order given (LOGGED_EVENTS, readable by tests; each entry is the event name and its parameters,
// activation entries are named "fb_mobile_activate_app" / "fb_mobile_deactivate_app" with no parameters).
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {

    /** One logged event: its name and its parameters (null when none were given). */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle parameters;

        LoggedEvent(final String name, final Bundle parameters) {
            this.name = name;
            this.parameters = parameters;
        }
    }

    public static final List<LoggedEvent> LOGGED_EVENTS = Collections.synchronizedList(new ArrayList<LoggedEvent>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(final Context context) {
        if (!FacebookSdk.isInitialized()) {
            throw new IllegalStateException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return new AppEventsLogger();
    }

    public static void activateApp(final Application application) {
        LOGGED_EVENTS.add(new LoggedEvent("fb_mobile_activate_app", null));
    }

    public static void deactivateApp(final Application application) {
        LOGGED_EVENTS.add(new LoggedEvent("fb_mobile_deactivate_app", null));
    }

    public void logEvent(final String eventName, final Bundle parameters) {
        LOGGED_EVENTS.add(new LoggedEvent(eventName, parameters));
    }
}
