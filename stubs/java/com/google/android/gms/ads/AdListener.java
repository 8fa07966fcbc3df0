// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), which is not served here.
// Behaviour here: the ad event callbacks the app overrides; each does nothing by itself. On this host ads never
// load, so the AdLoader stand-in only ever calls onAdFailedToLoad.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(final int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }
}
