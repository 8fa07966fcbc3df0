/*
 * Holds the home feed parsed by Gson from the "BannerItems" and "TrayItems" keys. Both getters
 * create an empty list when the field is null, so callers can iterate without null checks even
 * when a key was missing from the JSON.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Feed {
    @SerializedName("BannerItems")
    private List<UrlListItem> _bannerItems;

    /**
     * No setter exists for banner items, so this list is filled only by deserialization or by
     * callers adding to the returned list.
     */
    public final List<UrlListItem> getBannerItems() {
        if (_bannerItems == null) _bannerItems = new ArrayList<>();
        return _bannerItems;
    }

    @SerializedName("TrayItems")
    private List<TrayItem> _trayItems;

    public final List<TrayItem> getTrayItems() {
        if (_trayItems == null) _trayItems = new ArrayList<>();
        return _trayItems;
    }

    /**
     * Passing null is allowed: the next getTrayItems call replaces it with a new empty list.
     */
    public final void setTrayItems(final List<TrayItem> trayItems) {
        _trayItems = trayItems;
    }
}
