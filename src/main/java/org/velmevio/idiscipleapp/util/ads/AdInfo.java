package org.velmevio.idiscipleapp.util.ads;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 * AdInfo implementation for google ads
 *
 */
public class AdInfo implements IAdInfo {

    /**
     * Both fields stay null until processAdResponse finds an ad with at least one image. They are
     * then set together.
     */
    private NativeContentAd mNativeContentAd;
    private NativeContentAdView mNativeContentAdView;
    
    /**
     * Get google's NativeContentAd object
     * @return
     */
    @Override
    public final NativeContentAd getAd() {
        return mNativeContentAd;
    }

    /**
     * Set google's NativeContentAd
     * @param ad
     */
    @Override
    public final void setAd(NativeContentAd ad) {
        mNativeContentAd = ad;
    }

    /**
     * Get google's NativeContentAdView object
     * @return
     */
    @Override
    public final NativeContentAdView getAdView() {
        return mNativeContentAdView;
    }

    /**
     * Set google's NativeContentAdView
     * @param ad
     */
    @Override
    public final void setAdView(NativeContentAdView ad) {
        mNativeContentAdView = ad;
    }
    
}
