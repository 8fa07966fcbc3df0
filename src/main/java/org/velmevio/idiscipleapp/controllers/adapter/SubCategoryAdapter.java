/*
 * Lists the children of one Category as rows with a selection circle and a name, and keeps the
 * selected child ids in a SparseIntArray. The constructor fills that set from an int array through
 * Utilities.convertFromArray. toggleSelected flips one id in the set and updates the circle on the
 * given row view directly, while getView redraws circles from the set. getSelected exposes the
 * live set.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.models.Category;

public class SubCategoryAdapter extends BaseAdapter {

    private Category _category;
    /**
     * Each selected id is stored as both key and value; isSelected treats a nonzero value as
     * selected.
     */
    private SparseIntArray _selected; // stores the categories that have been selected
    private LayoutInflater _inflater = null;

    public SubCategoryAdapter(Context context, Category category, int[] selected) {
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        _category = category;
        _selected = new SparseIntArray();
        Utilities.convertFromArray(selected, _selected);
    }

    @Override
    public int getCount() {
        // A category with no children list shows as an empty list.
        if (_category.getChildren() == null) {
            return 0;
        }
        return _category.getChildren().size();
    }

    @Override
    public Object getItem(int position) {
        return _category.getChildren().get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((Category) _category.getChildren().get(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = _inflater.inflate(R.layout.category_sub_list_item, parent, false);
        }

        Category category = (Category) getItem(position);
        if (category == null) {
            return null;
        }

        // Read from the set on every bind, so recycled rows show their own item's state.
        boolean selected = isSelected(category.getId());

        int res = selected ? R.drawable.round_blue_button_on : R
                .drawable.round_blue_button_off;
        ((ImageView) rowView.findViewById(R.id.category_selected)).setImageResource(res);
        ((TextView) rowView.findViewById(R.id.category_name)).setText(category.getName());

        return rowView;
    }

    private boolean isSelected(int id) {
        // SparseIntArray.get returns 0 for a missing key, which is read as not selected.
        return _selected.get(id) != 0;
    }

    /**
     * Takes the long id from getItemId and narrows it back to the int category id. The given view
     * is the tapped row, updated at once without a full redraw. Example: id 12 is not in the set,
     * so it is added and the circle is filled.
     */
    public void toggleSelected(long id, View category) {
        final int categoryId = (int) id;
        int res;
        if (isSelected(categoryId)) {
            removeSelected(categoryId);
            res = R.drawable.round_blue_button_off; // blue circle
        } else {
            addSelected(categoryId);
            res = R.drawable.round_blue_button_on; // filled-in circle
        }
        ((ImageView) category.findViewById(R.id.category_selected)).setImageResource(res);
    }

    private void removeSelected(int id) {
        _selected.delete(id);
    }

    private void addSelected(int id) {
        // append behaves like put and is fastest when keys arrive in increasing order.
        _selected.append(id, id);
    }

    /**
     * Returns the live set rather than a copy, so later toggles show up in it.
     */
    public SparseIntArray getSelected() {
        return _selected;
    }
}
