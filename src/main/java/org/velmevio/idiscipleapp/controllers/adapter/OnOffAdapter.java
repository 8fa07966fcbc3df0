/*
 * Presents a fixed two-row single choice, ON then OFF, as Answer objects, and tracks which one is
 * selected. The constructor builds both answers with ids 1 and 0 and selects one from the boolean.
 * getView marks the selected row by object identity. isOn reports whether the selected answer
 * carries the ON id.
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
import org.velmevio.idiscipleapp.models.Answer;

public class OnOffAdapter extends BaseAdapter {

    private static final int ON_ANSWER_ID = 1;

    private LayoutInflater _inflater = null;
    private List<Answer> _data;
    private Answer _selected;

    public OnOffAdapter(Context context, boolean isOn) {
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        _data = new ArrayList<Answer>();
        Answer onAnswer = new Answer();
        onAnswer.setAnswer("ON");
        onAnswer.setId(ON_ANSWER_ID);

        _data.add(onAnswer);

        Answer offAnswer = new Answer();
        offAnswer.setAnswer("OFF");
        offAnswer.setId(0);
        _data.add(offAnswer);

        // setOn also calls notifyDataSetChanged, so the list redraws its selection marks.
        setOn(isOn ? onAnswer : offAnswer);
    }

    @Override
    public Object getItem(int position) {
        return _data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return _data.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = _inflater.inflate(R.layout.category_list_item, parent, false);
        }

        Answer answer = (Answer) getItem(position);

        if (answer == null) {
            return null;
        }

        // Compared by reference, so setOn must be given one of the Answer objects returned by
        // getItem for a row to show as selected.
        boolean selected = (answer == _selected);

        int res = selected ? R.drawable.round_blue_button_on : R
            .drawable.round_blue_button_off;
        ((ImageView) rowView.findViewById(R.id.category_selected)).setImageResource(res);

        TextView nameTextView = (TextView) rowView.findViewById(R.id.category_name);
        nameTextView.setText(answer.getAnswer());

        TextView childrenCountTextView = (TextView) rowView.findViewById(R.id.sub_category_count);
        // The shared row layout has a count field, which this list hides.
        childrenCountTextView.setVisibility(View.INVISIBLE);

        return rowView;
    }

    public boolean isOn() {
        // Decided by id rather than identity: any Answer with id 1 counts as on.
        return _selected.getId() == ON_ANSWER_ID;
    }

    public void setOn(Answer answer) {
        _selected = answer;
        notifyDataSetChanged();
    }

    public int getCount() {
        // Always 2, matching the two answers built in the constructor.
        return 2;
    }

}
