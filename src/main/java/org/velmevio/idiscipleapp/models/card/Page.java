/*
 * Top-level card page: a list of tabs read from the TabViewModel key, with equality and hash based
 * only on that list.
 */
package org.velmevio.idiscipleapp.models.card;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.models.ModelBase;

public final class Page extends ModelBase {

    @SerializedName("TabViewModel")
    private List<Tab> mTabs;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Page.class != o.getClass()) {
            return false;
        }

        Page page = (Page) o;

        // Reads mTabs directly, so a page whose list was never created is unequal to one holding
        // an empty list.
        return mTabs != null ? mTabs.equals(page.mTabs) : page.mTabs == null;
    }

    @Override
    public int hashCode() {
        return mTabs != null ? mTabs.hashCode() : 0;
    }

    public List<Tab> getTabs() {
        // Creates and stores an empty list when none exists, so addTab and callers never see null.
        if (mTabs == null) {
            mTabs = new ArrayList<>();
        }
        return mTabs;
    }

    public void addTab(Tab tab) {
        // Null tabs are dropped without error.
        if (tab != null) {
            getTabs().add(tab);
        }
    }
}
