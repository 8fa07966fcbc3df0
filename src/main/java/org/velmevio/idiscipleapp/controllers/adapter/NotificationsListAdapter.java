/*
 * Shows a list of named on/off rows, each with a text label and an image toggle, backed by a list
 * of NotificationsListItem objects. The constructor copies each item's display name, looked up as
 * a string resource by name, and its on/off state into two arrays indexed by row. getView binds
 * rows from those arrays. A tap on a toggle flips the icon, the array entry and the item itself
 * together, so the items always hold the current state. The row count comes from the data list
 * given to SimpleAdapter, while rows are read from arrays sized from listItems, so the two lists
 * are expected to have the same length.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.NotificationsListItem;
import org.velmevio.idiscipleapp.util.ResourceUtil;

public class NotificationsListAdapter
        extends
        SimpleAdapter {

    private Context _context;
    /**
     * Current on/off state per row, copied from the items at construction and then updated by
     * toggle taps.
     */
    private boolean[] _status;
    private List<NotificationsListItem> _listItems;
    private String[] _listItemNames;

    public NotificationsListAdapter(Context context, List<HashMap<String, String>> data, int resource,
                                    String[] from, int[] to, List<NotificationsListItem> listItems) {
        super(context, data, resource, from, to);
        _context = context;
        _listItems = listItems;

        // Runs after _listItems is set, because it sizes both arrays from that list.
        initData();
    }

    @Override
    public final View getView(final int row, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view = convertView;
        if (view == null) {

            LayoutInflater vi = (LayoutInflater)_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.toggle_list_item, parent, false);

            holder = new ViewHolder();
            holder._text = (TextView) view.findViewById(R.id.ToggleListItemText);
            holder._text.setText(_listItemNames[row]);
            holder._toggle = (ImageView) view.findViewById(R.id.ToggleListButton);
            toggleIcon(holder._toggle, _status[row]);
            // The listener is attached only when the row is inflated and is kept when the view is
            // recycled. It therefore reads the holder's _position when clicked, rather than
            // capturing row, so a tap acts on whatever row the view shows now.
            final ViewHolder rowHolder = holder;
            holder._toggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Example: the view is showing row 3, which is off. The tap sets the icon to
                    // on, _status[3] to true and item 3 to on.
                    boolean currval = _status[rowHolder._position];

                    // toggle icon:
                    toggleIcon(rowHolder._toggle, !currval);
                    // toggle stored value:
                    _status[rowHolder._position] = !currval;
                    _listItems.get(rowHolder._position).setOn(!currval);
                }
            });

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
            // recycled row: refresh it for the new position
            holder._text.setText(_listItemNames[row]);
            toggleIcon(holder._toggle, _status[row]);
        }
        // Set on both the new and the recycled path, so the click listener sees the row the view
        // was last bound to.
        holder._position = row;
        return view;
    }

    private void toggleIcon(ImageView toggle, boolean state) {
        Drawable onDrawable = ResourceUtil.getDrawable(_context, R.drawable.ic_toggle_on);
        Drawable offDrawable = ResourceUtil.getDrawable(_context, R.drawable.ic_toggle_off);
        if (state) {
            toggle.setImageDrawable(onDrawable);
        } else {
            toggle.setImageDrawable(offDrawable);
        }
    }

    public String getListItemName(int i) {
        return _listItemNames[i];
    }

    /**
     * Reflects taps made since construction, not only the initial item state.
     */
    public boolean isOn(int position) {
        return _status[position];
    }

    public NotificationsListItem getListItem(int i) {
        return _listItems.get(i);
    }

    public List<NotificationsListItem> getListItems() {
        return _listItems;
    }

    /**
     * Fills names and states in list order, so index i in both arrays belongs to
     * _listItems.get(i).
     */
    private void initData() {
        int size = _listItems.size();
        _status = new boolean[size];
        _listItemNames = new String[size];
        for (int i = 0; i < size; i++) {
            _listItemNames[i] = getResourceString(_listItems.get(i).getListItemStringID());
            _status[i] = _listItems.get(i).isOn();
        }
    }

    private String getResourceString(String resourceString)
            throws Resources.NotFoundException {
        // getIdentifier returns 0 when no string has that name. getString(0) then throws
        // Resources.NotFoundException, which propagates out of the constructor.
        int resourceID = _context.getResources().getIdentifier(resourceString, "string", "org.velmevio.idiscipleapp");

        return _context.getResources().getString(resourceID);
    }


    /**
     * Caches a row's views and the row it is bound to, stored as the row view's tag.
     */
    private static class ViewHolder {

        private TextView _text;
        private ImageView _toggle;
        private int _position;

    }
}
