// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase.remoteconfig, the pre-20 API with
// activateFetched and developer mode), which is not served here.
// Behaviour here: there is no Remote Config server, so the app's values are the defaults it sets.
// setDefaults(xmlRes) parses the app's defaults file (<defaultsMap><entry><key>..</key><value>..</value></entry>...)
// through the FirebaseApp's context; fetch(long) completes successfully at once with no remote values (a completed
// real play-services Task); activateFetched() activates that fetch (true, false when nothing was fetched since);
// getString answers the activated value, else the default, else "". Needs FirebaseApp.initializeApp first.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig sInstance;

    private final FirebaseApp mApp;
    private final Map<String, String> mDefaults = new HashMap<>();
    private Map<String, String> mActivated = Collections.emptyMap();
    private Map<String, String> mFetched;
    private FirebaseRemoteConfigSettings mConfigSettings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(final FirebaseApp app) {
        mApp = app;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseRemoteConfig(FirebaseApp.getInstance());
        }
        return sInstance;
    }

    public synchronized String getString(final String key) {
        if (mActivated.containsKey(key)) {
            return mActivated.get(key);
        }
        if (mDefaults.containsKey(key)) {
            return mDefaults.get(key);
        }
        return "";
    }

    public synchronized void setDefaults(final int resourceId) {
        final Map<String, String> defaults = new HashMap<>();
        final XmlResourceParser parser = mApp.getApplicationContext().getResources().getXml(resourceId);
        try {
            String key = null;
            String value = null;
            String text = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    text = "";
                } else if (event == XmlPullParser.TEXT) {
                    text = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("key".equals(parser.getName())) {
                        key = text;
                    } else if ("value".equals(parser.getName())) {
                        value = text;
                    } else if ("entry".equals(parser.getName())) {
                        if (key != null && value != null) {
                            defaults.put(key, value);
                        }
                        key = null;
                        value = null;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException("Cannot read the remote config defaults resource " + resourceId, e);
        } finally {
            parser.close();
        }
        mDefaults.clear();
        mDefaults.putAll(defaults);
    }

    public synchronized void setConfigSettings(final FirebaseRemoteConfigSettings settings) {
        mConfigSettings = settings;
    }

    public synchronized FirebaseRemoteConfigInfo getInfo() {
        final FirebaseRemoteConfigSettings settings = mConfigSettings;
        return new FirebaseRemoteConfigInfo() {
            @Override
            public FirebaseRemoteConfigSettings getConfigSettings() {
                return settings;
            }
        };
    }

    public synchronized Task<Void> fetch(final long cacheExpirationSeconds) {
        // No Remote Config server: the fetch succeeds with no remote values.
        mFetched = Collections.emptyMap();
        return Tasks.forResult(null);
    }

    public synchronized boolean activateFetched() {
        if (mFetched == null) {
            return false;
        }
        mActivated = mFetched;
        mFetched = null;
        return true;
    }
}
