/*
 * Flattens TrayItems into one list of section header rows, each followed by the items of that
 * section that pass the current TrayItemFilter. Without a sort comparator, items are grouped by
 * their section header in the order headers first appear. With one, the list is sorted in place
 * and all matching items fall under a single header titled by the sort. _sections maps each header
 * to its section in insertion order, _headers holds the same titles by index, and _sectionHeaders
 * maps each header row's position to its section's last row. Sections are rebuilt before
 * positions, because positions come from section sizes.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.TrayItemCompareAuthor;
import org.velmevio.idiscipleapp.controllers.TrayItemComparePopular;
import org.velmevio.idiscipleapp.controllers.TrayItemCompareTitle;
import org.velmevio.idiscipleapp.models.EnumTrayItemSort;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.TrayItemFilter;

public class FeedAdapter extends BaseAdapter implements IFeedAdapter {

    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_ITEM = 1;

    private LayoutInflater _inflater;
    private Context _context;
    private List<TrayItem> _data;
    private final ArrayAdapter<String> _headers;
    private final Map<String, FeedItemAdapter> _sections;
    private TrayItemFilter _filter;
    /**
     * Key is a header row's position and value is the position of its section's last row: sections
     * of 2 and 3 items give 0 to 2 and 3 to 6.
     */
    private SparseIntArray _sectionHeaders = new SparseIntArray();

    public FeedAdapter(final Context context, final List<TrayItem> data) {
        _context = context;
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _data = data;
        _sections = new LinkedHashMap<String, FeedItemAdapter>();
        _headers = new ArrayAdapter<String>(context, R.layout.feed_header, R.id.list_header_title);
        // Stores the start position of each section header
        buildSectionHeaders();
        buildSectionStartArray();
    }

    private void buildSectionHeaders() {
        _sections.clear();
        _headers.clear();
        // Check for a comparator. If so, that means there is only one
        // (fake) section
        Comparator<TrayItem> c = getComparator();
        if (c == null) {
            for (int i = 0; i < _data.size(); i++) {
                TrayItem item = _data.get(i);
                // A section is created with the first item carrying its header even when that item
                // fails the filter, so a header row can stand over an empty section.
                if (!_sections.containsKey(item.getSectionHeader())) {
                    _headers.add(item.getSectionHeader());
                    FeedItemAdapter adapter = new FeedItemAdapter(_inflater, _context);
                    if (matchesFilter(item)) {
                        adapter.getData().add(item);
                    }
                    _sections.put(item.getSectionHeader(), adapter);
                } else {
                    if (matchesFilter(item)) {
                        _sections.get(item.getSectionHeader()).getData().add(item);
                    }
                }
            }
        } else {
            // With a comparator every matching item goes into one section, in the order _data was
            // just sorted.
            String header = getComparatorTitle(c);
            _headers.add(header);
            FeedItemAdapter adapter = new FeedItemAdapter(_inflater, _context);
            _sections.put(header, adapter);
            for (int i = 0; i < _data.size(); i++) {
                TrayItem item = _data.get(i);
                if (matchesFilter(item)) {
                    _sections.get(header).getData().add(item);
                }
            }
        }
    }

    @Override
    public final int getCount() {
        int count = 0;
        for (TrayItem item : _data)
            if (matchesFilter(item))
                count++;
        // Each item lands in exactly one section, so filtered items plus one row per header equals
        // the sum of section sizes plus headers, e.g. 5 + 2 = 7.
        return count + _headers.getCount();
    }

    @Override
    public final int getItemViewType(final int position) {
        // Positions that are not stored as header starts in SparseIntArray report as items.
        return _sectionHeaders.indexOfKey(position) >= 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM;
    }

    @Override
    public final int getViewTypeCount() {
        return 2;
    }

    @Override
    public final boolean isEnabled(final int position) {
        // Header rows are disabled, so they cannot be clicked.
        return getItemViewType(position) != VIEW_TYPE_HEADER;
    }

    @Override
    public final Object getItem(final int position) {
        return getItemViewType(position) == VIEW_TYPE_HEADER ? _headers.getItem(findSection(position))
                : getTrayItem(position);
    }

    @Override
    public final long getItemId(final int position) {
        // _headers is assigned once in the constructor, so the id is always the position.
        return _headers != null ? position : ((TrayItem) getItem(position)).getId();
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        int sectionnum = findSection(position);
        // The offset past the header row: position 4 in a section starting at 3 gives item 0, and
        // the header itself gives -1.
        int itemPosition = position - (_sectionHeaders.keyAt(sectionnum) + 1);
        if (getItemViewType(position) == VIEW_TYPE_HEADER || itemPosition == -1) {
            return _inflater.inflate(R.layout.feed_header_blank, parent, false);
        }
        // The section's adapter gets a null convertView, so a new row view is built on each call.
        return _sections.get(_headers.getItem(sectionnum)).getView(itemPosition, null, parent);

    }

    @Override
    public final TrayItem getTrayItem(final int position) {
        int sectionnum = findSection(position);
        int itemPosition = position - (_sectionHeaders.keyAt(sectionnum) + 1);
        return (TrayItem) _sections.get(_headers.getItem(sectionnum)).getItem(itemPosition);
    }

    /**
     * Scans sections in order for the inclusive range that holds the position: position 5 with
     * ranges 0 to 2 and 3 to 6 returns 1; a position in no range returns 0.
     */
    private int findSection(final int position) {
        for (int i = 0; i < _headers.getCount(); i++)
            if (position >= _sectionHeaders.keyAt(i) && position <= _sectionHeaders.get(_sectionHeaders.keyAt(i)))
                return i;
        return 0;
    }

    public final FeedItemAdapter getSection(final int sectionNumber) {
        String section = _headers.getItem(sectionNumber);
        return _sections.get(section);
    }

    /**
     * Keys are appended in ascending order, so index i in the array is section i in _headers; each
     * section takes its item count plus one header row.
     */
    private void buildSectionStartArray() {
        _sectionHeaders.clear();
        int startPosition = 0;
        for (int i = 0; i < _headers.getCount(); i++) {
            int count = _sections.get(_headers.getItem(i)).getCount();
            _sectionHeaders.append(startPosition, startPosition + count);
            startPosition += count + 1;
        }
    }

    /**
     * When the sort key maps to a comparator, the caller's list is sorted in place before
     * regrouping. The sections are then rebuilt for the new filter, including a null one.
     */
    @Override
    public final void setFilter(final TrayItemFilter filter) {
        _filter = filter;

        Comparator<TrayItem> c = getComparator();
        if (c != null) {
            Collections.sort(_data, c);
        }

        // Sections must be rebuilt before positions, and the list is notified only after both
        // agree.
        buildSectionHeaders();
        buildSectionStartArray();
        notifyDataSetChanged();
    }

    /**
     * The map is built on each call; a null filter, or a sort key not in the map, yields null,
     * which selects grouping by section header.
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

    /**
     * Picks the sort name from the comparator's exact class, falling back to "...", and formats it
     * into the feed_sorted_by string.
     */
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

    /**
     * When the standard flag is set, premium items are excluded.
     */
    private boolean compareStandard(final TrayItem test) {
        return !(getFilter().isShouldFilterStandard() && test.isPremium());
    }

    /**
     * When the premium flag is set, items that are not premium are excluded.
     */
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

}
