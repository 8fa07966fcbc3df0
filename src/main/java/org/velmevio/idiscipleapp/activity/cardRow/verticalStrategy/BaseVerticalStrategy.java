/*
 * Default vertical card-row formatting, shared by the other strategies through inheritance. It
 * sets the layout elevation, shows the section name as the title, and shows the "see all" link
 * only when the section has a usable path. Each method does nothing if any argument is null.
 */
package org.velmevio.idiscipleapp.activity.cardRow.verticalStrategy;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.card.Section;

class BaseVerticalStrategy implements IVerticalStrategy {

    @Override
    public void formatLayout(final Context context, final Section section, final LinearLayout layout) {
        if (context != null && section != null && layout != null) {
            // View elevation exists only from Lollipop on, so older devices keep a flat layout.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                layout.setElevation(context.getResources().getDimension(R.dimen.card_elevation_default));
            }
        }
    }

    @Override
    public void formatTitle(final Context context, final Section section, final TextView textView) {
        if (context != null && section != null && textView != null) {
            textView.setText(section.getName());
            textView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void formatSeeAll(final Context context, final Section section, final TextView textView) {
        if (context != null && section != null && textView != null) {
            String seeAllPath = section.getSeeAllPath();
            // The path "null", spelled as text, is treated like a missing or empty path, so the
            // link stays hidden in all three cases.
            if (seeAllPath == null || seeAllPath.equals("") || seeAllPath.equals("null")) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
            }
        }
    }
}
