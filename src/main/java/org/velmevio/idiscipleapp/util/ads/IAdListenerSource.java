package org.velmevio.idiscipleapp.util.ads;

import com.google.android.gms.ads.AdListener;

/**
 * Help replicate google ad listener
 */
public interface IAdListenerSource {
    /**
     * May return null, and IdAdListener then skips forwarding. It is asked on every event, so the
     * listener can change after construction.
     */
    AdListener getAdListener();
}
