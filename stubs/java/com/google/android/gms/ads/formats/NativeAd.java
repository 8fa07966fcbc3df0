// Stand-in for Google Mobile Ads' NativeAd (com.google.android.gms.ads.formats), which is not served here.
// Behaviour here: the base of the native ad formats, with the Image asset the app reads; no ad ever loads here.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
