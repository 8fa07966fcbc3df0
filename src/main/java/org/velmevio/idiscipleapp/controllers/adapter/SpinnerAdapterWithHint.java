/*
 * A spinner adapter of strings whose last added string acts as a hint rather than a choice.
 * getCount reports one fewer than the strings stored, which leaves the last one out of the
 * drop-down. When getView is asked for that index, it shows the string as gray hint text in an
 * empty field. Both the closed view and the drop-down views get the regular font from FontUtil.
 */
package org.velmevio.idiscipleapp.controllers.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.util.FontUtil;

public class SpinnerAdapterWithHint extends ArrayAdapter<String> {
    private Context mContext;
    private Typeface font;

    public SpinnerAdapterWithHint(Context context) {
        super(context, android.R.layout.simple_spinner_item);
        mContext = context;
        font = FontUtil.getFontRegular(context);
    }

    /**
     * Gets hint on getView and sets last item of list as hint
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // True only when the spinner's selection is set to the hint's index. Example: four strings
        // are added, getCount is 3, and setSelection(3) shows the fourth string as the hint.
        if (position == getCount()) {
            //Get hint and set hint color
            ((TextView) view.findViewById(android.R.id.text1)).setText("");
            ((TextView) view.findViewById(android.R.id.text1)).setHint(getItem(getCount())); //"Hint to be displayed"
            ((TextView) view.findViewById(android.R.id.text1)).setHintTextColor(mContext.getResources().getColor(R.color.id_edit_field_hint));
        }
        ((TextView) view).setTypeface(font);
        return view;
    }

    /**
     * Callers must add the hint string last, because the last element is the one left out.
     */
    @Override
    public int getCount() {
        //Prevents from rendering the hint as one of the items
        return super.getCount() - 1;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Drop-down rows go only up to getCount, so the hint never appears as a choice here.
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setTypeface(font);
        return view;
    }
}
