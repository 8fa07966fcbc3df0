/*
 * Shows TrayItems as one flat list with no header rows, every row an enabled item. The rows live
 * in one FeedItemAdapter whose data is filled from _data with the items that pass the current
 * filter; the filter is null at construction, so all items are copied then. setFilter sorts _data
 * in place when the filter's sort key maps to a comparator, refills the item adapter and notifies
 * the list. getView, getItem and getTrayItem all index the item adapter's data.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.TrayItemCompareAuthor;
import org.velmevio.idiscipleapp.controllers.TrayItemComparePopular;
import org.velmevio.idiscipleapp.controllers.TrayItemCompareTitle;
import org.velmevio.idiscipleapp.models.EnumTrayItemSort;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.TrayItemFilter;

public class FeedExploreAdapter extends BaseAdapter implements IFeedAdapter {

    @SuppressWarnings("unused")
    private static final String TAG = "FeedAdapter";
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    private LayoutInflater _inflater;
    private Context _context;
    private List<TrayItem> _data;
    private List<TrayItem> _filteredData;
    /**
     * Holds the filtered rows; all position lookups go through its data, not through _data.
     */
    private final FeedItemAdapter _feedItemAdapter;
    private TrayItemFilter _filter;
    private boolean _isHeaderVisible = true;

    public FeedExploreAdapter(final Context context, final List<TrayItem> data) {
        _context = context;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _data = data;

        _feedItemAdapter = new FeedItemAdapter(_inflater, _context);
        for (TrayItem item : _data) {
            if (matchesFilter(item)) {
                _feedItemAdapter.getData().add(item);
            }
        }
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (TrayItem item : _data)
            if (matchesFilter(item))
                count++;

        return count;
    }

    @Override
    public final int getItemViewType(final int position) {
        return VIEW_TYPE_ITEM;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final boolean isEnabled(final int position) {
        return true;
    }

    /**
     * This indexes the filtered rows, as getView and getTrayItem do.
     */
    @Override
    public final Object getItem(final int position) {
        return _feedItemAdapter.getItem(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The id is the TrayItem's own id at that filtered position.
        return ((TrayItem) getItem(position)).getId();
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A null convertView is passed, so each call builds a new row view.
        View view = _feedItemAdapter.getView(position, null, parent);

        return view;
    }

    @Override
    public final TrayItem getTrayItem(final int position) {
        return (TrayItem) _feedItemAdapter.getItem(position);
    }

    @Override
    public final void setFilter(final TrayItemFilter filter) {
        _filter = filter;

        Comparator<TrayItem> c = getComparator();
        if (c != null) {
            // Sorts the caller's list in place, so the refill below copies items in sorted order.
            Collections.sort(_data, c);
        }

        // A null filter matches every item, so the item adapter then holds all of _data.
        _feedItemAdapter.getData().clear();
        for (TrayItem item : _data) {
            if (matchesFilter(item)) {
                _feedItemAdapter.getData().add(item);
            }
        }

        notifyDataSetChanged();
    }

    /**
     * The map is built on each call; a null filter, or a sort key not in the map, yields null and
     * leaves the order of _data as it is.
     */
    private Comparator<TrayItem> getComparator() {
        Map<EnumTrayItemSort, Comparator<TrayItem>> comparatorMap = new HashMap<EnumTrayItemSort, Comparator<TrayItem>>();
        comparatorMap.put(EnumTrayItemSort.Author, new TrayItemCompareAuthor());
        comparatorMap.put(EnumTrayItemSort.Popular, new TrayItemComparePopular());
        comparatorMap.put(EnumTrayItemSort.Title, new TrayItemCompareTitle());
        Comparator<TrayItem> c = null;
        if (getFilter() != null) {
            if (comparatorMap.containsKey(getFilter().getSortBy())) {
                c = comparatorMap.get(getFilter().getSortBy());
            }
        }
        return c;
    }

    @SuppressWarnings("unused")
    private String getComparatorTitle(final Comparator<TrayItem> c) {
        String sortTitle = "...";
        sortTitle = c.getClass() == TrayItemCompareAuthor.class ? "Author" : sortTitle;
        sortTitle = c.getClass() == TrayItemComparePopular.class ? "Popular" : sortTitle;
        sortTitle = c.getClass() == TrayItemCompareTitle.class ? "Title" : sortTitle;
        return String.format(_context.getString(R.string.feed_sorted_by), sortTitle);
    }

    @Override
    public final TrayItemFilter getFilter() {
        return _filter;
    }

    /**
     * Returns the list the item adapter holds, not a copy taken here, so changes to it change the
     * rows without a notify.
     */
    public final List<TrayItem> getData() {
        return _feedItemAdapter.getData();
    }

    /**
     * A null filter passes every item; otherwise the media type, premium and standard checks must
     * all pass.
     */
    private boolean matchesFilter(final TrayItem test) {
        if (getFilter() == null)
            return true;
        if (!compareMediaType(test))
            return false;
        if (!comparePremium(test))
            return false;
        if (!compareStandard(test))
            return false;
        return true;
    }

    private boolean compareStandard(final TrayItem test) {
        return !(getFilter().isShouldFilterStandard() && test.isPremium());
    }

    private boolean comparePremium(final TrayItem test) {
        return !(getFilter().isShouldFilterPremium() && !test.isPremium());
    }

    /**
     * A null content type on either side matches; otherwise the types must be equal, ignoring
     * case.
     */
    private boolean compareMediaType(final TrayItem test) {
        return (test.getContentType() == null || getFilter().getMediaType() == null)
                || test.getContentType().compareToIgnoreCase(getFilter().getMediaType()) == 0;
    }

    public final boolean isHeaderVisible() {
        return _isHeaderVisible;
    }

    public final void setHeaderVisible(final boolean isHeaderVisible) {
        _isHeaderVisible = isHeaderVisible;
    }

}
