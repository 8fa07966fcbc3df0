// Stand-in for Google Mobile Ads' NativeAdOptions (com.google.android.gms.ads.formats), which is not served here.
// Behaviour here: the (default) native ad options the app builds; the stand-in loader loads nothing with them.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
