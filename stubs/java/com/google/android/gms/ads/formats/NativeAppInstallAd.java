// Stand-in for Google Mobile Ads' NativeAppInstallAd (com.google.android.gms.ads.formats), which is not served here.
// Behaviour here: the app-install ad format; no ad ever loads here, so the loader never creates one.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd);
    }
}
