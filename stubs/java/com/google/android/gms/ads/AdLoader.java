// Stand-in for Google Mobile Ads' AdLoader (com.google.android.gms.ads), which is not served here.
// Behaviour here: there is no ad server to ask, so ads never load: loadAd reports onAdFailedToLoad(ERROR_CODE_NO_FILL)
// to the AdListener, posted to the main looper; the native-ad listeners are never called.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

public class AdLoader {
    /** The ad request succeeded but no ad was returned. */
    private static final int ERROR_CODE_NO_FILL = 3;

    private final String mAdUnitId;
    private final AdListener mAdListener;

    private AdLoader(final String adUnitId, final AdListener adListener) {
        mAdUnitId = adUnitId;
        mAdListener = adListener;
    }

    public void loadAd(final PublisherAdRequest adRequest) {
        Log.d("AdLoader", "No ad server on this device; no fill for ad unit " + mAdUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        private final String mAdUnitId;
        private AdListener mAdListener;

        public Builder(final Context context, final String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public Builder forAppInstallAd(final NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            return this;
        }

        public Builder forContentAd(final NativeContentAd.OnContentAdLoadedListener listener) {
            return this;
        }

        public Builder withNativeAdOptions(final NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(final AdListener listener) {
            mAdListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(mAdUnitId, mAdListener);
        }
    }
}
