// Stand-in for Firebase Cloud Messaging's RemoteMessage (com.google.firebase.messaging), which is not served here.
// Behaviour here: a message built from its data map, with an optional notification part (title and body), as a
// test or a local sender hands it to FirebaseMessagingService.onMessageReceived.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> mData;
    private final Notification mNotification;

    /** A data message: no notification part. */
    public RemoteMessage(final Map<String, String> data) {
        this(data, null);
    }

    /** A message with a notification part (as sent from the console) and its data. */
    public RemoteMessage(final Map<String, String> data, final Notification notification) {
        mData = Collections.unmodifiableMap(new HashMap<>(data));
        mNotification = notification;
    }

    public Map<String, String> getData() {
        return mData;
    }

    public Notification getNotification() {
        return mNotification;
    }

    public static class Notification {
        private final String mTitle;
        private final String mBody;

        public Notification(final String title, final String body) {
            mTitle = title;
            mBody = body;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getBody() {
            return mBody;
        }
    }
}
