/*
 * Binds a list of notification preference rows, each showing a name, a description and an on/off
 * toggle icon. The constructor runs initData once, which reads each item's name and description
 * from string resources and copies its on state into _status, indexed like _listItems. getView
 * binds a row from those arrays. A tap on the toggle flips _status, the item's own on flag and the
 * icon, then reports the row and its new state to the PrefsClickListener.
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

/**
 * Adapter for the Email Preferences list item
 */
public class EmailPrefListAdapter extends SimpleAdapter {

    private Context _context;
    private String[] _listItemNames;
    private List<NotificationsListItem> _listItems;
    /**
     * One entry per item, in the same order as _listItems; the toggle icons are drawn from this
     * array, so it must stay in step with each item's isOn.
     */
    private boolean[] _status;
    private PrefsClickListener _clickListener;

    public EmailPrefListAdapter(final Context context, final List<HashMap<String, String>> data,
            final int resource, final String[] from, final int[] to, final List<NotificationsListItem> listItems,
            final PrefsClickListener clickListener) {
        super(context, data, resource, from, to);
        _context = context;
        _listItems = listItems;
        _clickListener = clickListener;
        // Runs after _context and _listItems are set, since it reads both; the arrays are sized
        // from the list as it is now, so items added later get no entries.
        initData();
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {

        ViewHolder holder = null;
        View rowView = convertView;
        final int row = position;
        if (rowView == null) {

            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = inflater.inflate(R.layout.toggle_email_feed_list_item, parent, false);
            holder = new ViewHolder();
            rowView.setTag(holder);

        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        holder._text = (TextView) rowView.findViewById(R.id.ToggleListItemText);
        holder._text.setText(_listItemNames[position]);
        holder._description = (TextView) rowView.findViewById(R.id.ToggleListItemDescText);
        holder._description.setText(_listItems.get(row).getDescription());
        holder._toggle = (ImageView) rowView.findViewById(R.id.ToggleListButton);
        toggleIcon(holder._toggle, _status[position]);

        final ViewHolder holder1 = holder;
        // A new listener replaces the old one on every bind, so a recycled row never acts for the
        // position it showed before.
        holder._toggle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // The position comes from the holder, set at the end of this bind; adapter state
                // and the item are updated before the callback, so the listener sees the new
                // value.
                boolean isOn = _status[holder1._position];
                toggleIcon(holder1._toggle, !isOn);
                _status[holder1._position] = !isOn;
                _listItems.get(row).setOn(!isOn);
                _clickListener.onClick(row, !isOn);
            }

        });
        holder._position = position;

        return rowView;
    }

    /**
     * @return the listItems
     */
    public final List<NotificationsListItem> getListItems() {
        return _listItems;
    }

    private void initData() {
        int size = _listItems.size();
        _status = new boolean[size];
        _listItemNames = new String[size];

        for (int i = 0; i < size; i++) {
            NotificationsListItem item = _listItems.get(i);
            // The item's string ID names a string resource, and the description resource is that
            // name plus "_desc", so an ID of "news" reads "news" and "news_desc".
            _listItemNames[i] = getResourceString(item.getListItemStringID());
            item.setName(getResourceString(item.getListItemStringID()));
            item.setDescription(getResourceString(item.getListItemStringID() + "_desc"));
            _status[i] = _listItems.get(i).isOn();
        }
    }

    private void toggleIcon(final ImageView toggle, final boolean isOn) {
        Drawable toggleOn = ResourceUtil.getDrawable(_context, R.drawable.ic_toggle_on);
        Drawable toggleOff = ResourceUtil.getDrawable(_context, R.drawable.ic_toggle_off);

        if (isOn) {
            toggle.setImageDrawable(toggleOn);
        } else {
            toggle.setImageDrawable(toggleOff);
        }
    }

    /**
     * Finds the id by name among the string resources of the app package; an unknown name gives id
     * 0, and getString then throws Resources.NotFoundException out through the constructor.
     */
    private String getResourceString(final String resourceString) throws Resources.NotFoundException {
        return _context.getResources().getString(_context.getResources()
                .getIdentifier(resourceString, "string", "org.velmevio.idiscipleapp"));
    }

    /**
     * Callback for when item is clicked.
     */
    public interface PrefsClickListener {
        void onClick(int position, boolean isOn);
    }

    /**
     * Caches a row's views together with the position it was last bound to, which the toggle's
     * click listener reads.
     */
    private static class ViewHolder {
        private TextView _text;
        private TextView _description;
        private ImageView _toggle;
        private int _position;
    }

}
