// Stand-in for Google Mobile Ads' NativeContentAdView (com.google.android.gms.ads.formats), not served here.
// Behaviour here: a plain FrameLayout that keeps the ad and the image view it was given.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    private NativeAd mNativeAd;
    private View mImageView;

    public NativeContentAdView(final Context context) {
        super(context);
    }

    public void setNativeAd(final NativeAd nativeAd) {
        mNativeAd = nativeAd;
    }

    public void setImageView(final View imageView) {
        mImageView = imageView;
    }
}
