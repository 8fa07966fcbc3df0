/*
 * Shows a list of Answer objects as rows, each with the answer text and a round on/off button
 * image that marks the one selected answer. At construction it scans the data and selects any
 * answer whose id is a key in the user profile's answers. setSelected(Answer) replaces the
 * selection and redraws through notifyDataSetChanged.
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
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.Answer;

public class AnswerAdapter extends BaseAdapter
{
    private Answer _selected;
    private LayoutInflater _inflater;
    private List<Answer> _data;

    public AnswerAdapter(Context context, List<Answer> data)
    {
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _data = data;
        // Must run after _data is assigned, because the scan reads getCount and getItem.
        setSelected();
    }

    @Override
    public final int getCount()
    {
        return _data.size();
    }

    @Override
    public final Object getItem(final int position)
    {
        return _data.get(position);
    }

    @Override
    public final long getItemId(final int position)
    {
        return _data.get(position).getId();
    }

    @Override
    public final View getView(final int position, View view, final ViewGroup parent)
    {
        // Inflate the layout if needed
        if(view == null)
        {
            // Reuses the recycled row when one is passed in; otherwise it inflates the row layout
            // without attaching it to parent.
            view = _inflater.inflate(R.layout.category_list_item, parent, false);
        }

        Answer selection = (Answer) getItem(position);
        if(selection == null)
        {
            return null;
        }

        // This is a reference comparison. A row is highlighted only when it holds the very same
        // Answer object as _selected, not an equal copy.
        boolean isSelected = selection == _selected;

        // Highlight this cell if it's the currently selected child.
        int resourceId = isSelected ? R.drawable.round_blue_button_on :
                                      R.drawable.round_blue_button_off;

        ((ImageView)view.findViewById(R.id.category_selected)).setImageResource(resourceId);
        ((TextView)view.findViewById(R.id.category_name)).setText(selection.getAnswer());
        ((TextView)view.findViewById(R.id.sub_category_count)).setVisibility(View.INVISIBLE);

        return view;
    }

    public final Answer getSelected()
    {
        return _selected;
    }

    public final void setSelected(final Answer selected)
    {
        _selected = selected;
        notifyDataSetChanged();
    }

    private void setSelected()
    {
        // Each match overwrites the one before and calls notifyDataSetChanged, so if several
        // answers match, the last one in list order stays selected. With no match, _selected stays
        // null.
        for(int i=0; i<getCount(); ++i)
        {
            Answer answer = (Answer)getItem(i);
            // indexOfKey gives a negative value when the id is absent, so >= 0 means the profile
            // holds an entry for this answer id.
            if(UserProfileController.getProfileInstance().getAnswers().indexOfKey(answer.getId()) >= 0)
            {
                setSelected(answer);
            }
        }
    }
}
