/*
 * Forwards each AdListener callback to the listener that IAdListenerSource returns at the moment
 * the event fires. Each method first runs the base behaviour, then forwards only if both the
 * source and its listener are non-null.
 */
package org.velmevio.idiscipleapp.util.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Help replicate google ad listener
 *
 */
public class IdAdListener extends AdListener {
    /**
     * Looked up again on every event, so replacing the listener in the source takes effect at
     * once. A null source is allowed.
     */
    private IAdListenerSource mAdListenerSource;

    /**
     * Protected, so only subclasses or classes in the same package create instances.
     */
    protected IdAdListener(final IAdListenerSource listenerSource) {
        mAdListenerSource = listenerSource;
    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        if ((mAdListenerSource != null) && (mAdListenerSource.getAdListener() != null)) {
            mAdListenerSource.getAdListener().onAdClosed();
        }
    }

    @Override
    public void onAdFailedToLoad(int i) {
        super.onAdFailedToLoad(i);
        if ((mAdListenerSource != null) && (mAdListenerSource.getAdListener() != null)) {
            mAdListenerSource.getAdListener().onAdFailedToLoad(i);
        }
    }

    @Override
    public void onAdLeftApplication() {
        super.onAdLeftApplication();
        if ((mAdListenerSource != null) && (mAdListenerSource.getAdListener() != null)) {
            mAdListenerSource.getAdListener().onAdLeftApplication();
        }
    }

    @Override
    public void onAdOpened() {
        super.onAdOpened();
        if ((mAdListenerSource != null) && (mAdListenerSource.getAdListener() != null)) {
            mAdListenerSource.getAdListener().onAdOpened();
        }
    }

    @Override
    public void onAdLoaded() {
        super.onAdLoaded();
        if ((mAdListenerSource != null) && (mAdListenerSource.getAdListener() != null)) {
            mAdListenerSource.getAdListener().onAdLoaded();
        }
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        if ((mAdListenerSource != null) && (mAdListenerSource.getAdListener() != null)) {
            mAdListenerSource.getAdListener().onAdClicked();
        }
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        if ((mAdListenerSource != null) && (mAdListenerSource.getAdListener() != null)) {
            mAdListenerSource.getAdListener().onAdImpression();
        }
    }
}
