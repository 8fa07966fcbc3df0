// Stand-in for Google Mobile Ads' NativeContentAd (com.google.android.gms.ads.formats), which is not served here.
// Behaviour here: the content ad format with its images; no ad ever loads here, so the loader never creates one.
package com.google.android.gms.ads.formats;

import java.util.List;

public abstract class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd contentAd);
    }

    public abstract List<NativeAd.Image> getImages();
}
