// Stand-in for Google Mobile Ads' AppEventListener (com.google.android.gms.ads.doubleclick), not served here.
// Behaviour here: the listener interface the app implements; no ad ever loads here, so nothing calls it.
package com.google.android.gms.ads.doubleclick;

public interface AppEventListener {
    void onAppEvent(String name, String data);
}
