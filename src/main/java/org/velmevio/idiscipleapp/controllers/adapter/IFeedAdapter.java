/*
 * Declares the contract for feed list adapters: the standard Adapter calls, plus a typed TrayItem
 * lookup by position and a getter and setter for a TrayItemFilter.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.TrayItemFilter;

/**
 * Interface defining the feed adapter contract
 */
public interface IFeedAdapter extends Adapter {
    public int getCount();

    public Object getItem(int i);

    public long getItemId(int i);

    /**
     * Typed form of getItem that returns the TrayItem at the given position.
     */
    public TrayItem getTrayItem(int i);

    public View getView(int i, View view, ViewGroup viewGroup);

    public TrayItemFilter getFilter();

    public void setFilter(final TrayItemFilter filter);
}
