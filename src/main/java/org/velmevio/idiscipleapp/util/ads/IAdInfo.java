/*
 * Contract for holding a loaded native content ad together with the view built for it, both filled
 * by AdUtil.
 */
package org.velmevio.idiscipleapp.util.ads;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

/**
 *
 * General interface wrapping google native ad
 *
 */
public interface IAdInfo {
    NativeContentAd getAd();
    void setAd(NativeContentAd ad);

    NativeContentAdView getAdView();
    void setAdView(NativeContentAdView ad);
}
