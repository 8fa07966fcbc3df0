/*
 * Builds a native ad loader that handles only content ads. App-install ads are accepted but
 * ignored by an empty callback. When a content ad loads, processAdResponse wraps it in a
 * NativeContentAdView, shows the ad's first image in the caller's ImageView and registers that
 * ImageView as the ad's image. It then stores both the ad and the view in the IAdInfo holder, so
 * callers read the loaded ad from that holder rather than from a return value.
 */
package org.velmevio.idiscipleapp.util.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

/**
 * Helper methods for building ads
 *
 */
public final class AdUtil {

    /**
     * Only static helpers, so no instances are created.
     */
    private AdUtil() {

    }

    /**
     * Build and instantiate AdLoader
     * @param context
     * @param adUnitId
     * @param adImageView
     * @param adListener
     * @param adInfo
     * @return
     */
    public static AdLoader buildAdLoader(final Context context, final String adUnitId, final ImageView adImageView, final AdListener adListener, final IAdInfo adInfo) {
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(context, adUnitId);
        // Both formats are requested, but an app-install ad that arrives is dropped because its
        // callback does nothing.
        adLoaderBuilder.forAppInstallAd(
            new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                    public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {

                }
            })
            .forContentAd(
            new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd contentAd) {
                    // Runs later, once a load completes. The context, image view and holder
                    // captured here are the ones used at that point.
                    processAdResponse(context, contentAd, adImageView, adInfo);
                }

            })
            .withNativeAdOptions(new NativeAdOptions.Builder().build());

        // Last thing if passed in
        if (adListener != null) {
            adLoaderBuilder.withAdListener(adListener);
        }
        // The optional listener is attached last, after the format callbacks and options.
        return adLoaderBuilder.build();
    }


    /**
     *  Process native ad response to populate object
     * @param context
     * @param contentAd
     * @param imageView
     * @param adInfo
     */
    public static void processAdResponse(final Context context, final NativeContentAd contentAd, final ImageView imageView, final IAdInfo adInfo) {
        // A null ad, or an ad with no images, returns without touching imageView or adInfo, so the
        // holder keeps whatever it held before.
        if (contentAd == null) {
            return;
        }

        // Processing imageview
        NativeAd.Image mainImage = null;
        List<NativeAd.Image> adImages = contentAd.getImages();
        if (adImages == null || adImages.size() == 0) {
            return;
        }
        // The view is created only after at least one image is known to exist.
        NativeContentAdView adView = new NativeContentAdView(context);
        adView.setNativeAd(contentAd);
        // Only the first image is shown; any others are ignored.
        mainImage = adImages.get(0);

        imageView.setImageDrawable(mainImage.getDrawable());
        imageView.setVisibility(View.VISIBLE);
        // The caller's ImageView becomes the view's image asset, and it is made visible just
        // before this.
        adView.setImageView(imageView);

        // The holder is optional; without it the image is still displayed.
        if (adInfo != null) {
            adInfo.setAd(contentAd);
            adInfo.setAdView(adView);
        }
    }
}
