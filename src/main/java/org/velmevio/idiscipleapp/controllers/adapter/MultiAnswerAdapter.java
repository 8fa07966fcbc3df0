/*
 * Lists Answer choices in category_list_item cells and tracks which are selected, drawing each
 * cell's button as on or off. Selection lives in a separate list compared by object identity, so
 * toggleSelected must receive the same Answer instances as the data list. On construction the
 * adapter preselects every answer whose id is a key in the current user profile's answers. The
 * profile instance must therefore be available before the adapter is built.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.Answer;

/**
 * basic adapter for use with as the adapter for {@link android.widget.GridView} or {@link android.widget.ListView}
 * this adapter supports multi-select when used with List View
 */
public class MultiAnswerAdapter extends BaseAdapter {

    private LayoutInflater _inflater;
    private List<Answer> _data;
    private List<Answer> _selected;

    public MultiAnswerAdapter(final Context context, final List<Answer> data) {
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // _data must be set before setSelected, which reads it through getCount and getItem.
        _data = data;
        setSelected();
    }

    public final List<Answer> getSelected() {
        // Created lazily so that find and toggleSelected work before the first selection.
        if (null == _selected) {
            _selected = new ArrayList<Answer>();
        }

        return _selected;
    }

    /**
     * toggles the selected state of the item
     * @param item
     */
    public final void toggleSelected(final Answer item) {
        // Toggling an unselected answer appends it, and toggling a selected one removes it by
        // index; the view is then refreshed.
        int index = find(item);
        if (index == -1) {
            getSelected().add(item);
        } else {
            getSelected().remove(index);
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return _data.size();
    }

    @Override
    public final Object getItem(final int position) {
        return _data.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return _data.get(position).getId();
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        View cell = view;

        if (cell == null) {
            //inflate from resource
            cell = _inflater.inflate(R.layout.category_list_item, parent, false);
        }

        Answer data = (Answer) getItem(position);

        // A null answer in the data list returns no view for that position.
        if (data == null) {
            return null;
        }

        // Selected state is recomputed on every bind, so recycled cells always match the selection
        // list.
        boolean isSelected = find(data) > -1;
        int image = isSelected ? R.drawable.round_blue_button_on : R.drawable.round_blue_button_off;
        final ImageView selected = (ImageView) cell.findViewById(R.id.category_selected);
        selected.setImageResource(image);

        final TextView answer = (TextView) cell.findViewById(R.id.category_name);
        answer.setText(data.getAnswer());

        final TextView hidden = (TextView) cell.findViewById(R.id.sub_category_count);
        // The count label from the shared category layout is hidden but keeps its space.
        hidden.setVisibility(android.widget.TextView.INVISIBLE);

        return cell;
    }

    /**
     * checks to see if the passed in data exists in the _selected collection
     * @param data
     * @return the index of the data in the selection, or -1 if it is not selected
     */
    private int find(final Answer data) {
        // Linear search with ==, so an equal but distinct Answer object is not found.
        for (int i = 0; i < getSelected().size(); i++) {
            if (data == getSelected().get(i)) {
                return i;
            }
        }

        return -1;
    }

    private void setSelected() {
        for (int i = 0; i < getCount(); i++) {
            Answer item = (Answer) getItem(i);
            // indexOfKey returns a non-negative index only when the answer's id is present among
            // the profile answers.
            if (UserProfileController.getProfileInstance().getAnswers().indexOfKey(item.getId()) >= 0) {
                Answer profileItem = item;
                toggleSelected(profileItem);
            }
        }
    }
}
