/*
 * Binds a list of PanelItem objects, in order, to rows that each show the item's icon and text.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.PanelItem;

public class PanelItemAdapter extends BaseAdapter {

    private LayoutInflater _inflater = null;
    private List<PanelItem> _data = null;

    public PanelItemAdapter(Context context, List<PanelItem> data) {
        _inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _data = data;
    }

    @Override
    public int getCount() {
        return _data.size();
    }

    @Override
    public Object getItem(int position) {
        return _data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            // Inflated without a parent, so the layout's root layout parameters are not applied; a
            // recycled row is reused as is.
            rowView = _inflater.inflate(R.layout.panel_item, null);
        }

        PanelItem item = (PanelItem)getItem(position);

        ((ImageView)rowView.findViewById(R.id.panel_item_icon)).setImageResource(item.getIcon());

        TextView text = (TextView)rowView.findViewById(R.id.panel_item_text);
        // The item is stored as the text view's tag so code holding that view can get the item
        // back.
        text.setTag(item);
        text.setText(item.getText());

        return rowView;
    }

}
