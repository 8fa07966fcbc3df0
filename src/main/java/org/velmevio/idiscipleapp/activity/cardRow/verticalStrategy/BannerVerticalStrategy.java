/*
 * Hides the section title for sections that use this strategy, while keeping the base layout
 * elevation and "see all" link handling.
 */
package org.velmevio.idiscipleapp.activity.cardRow.verticalStrategy;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.velmevio.idiscipleapp.models.card.Section;

final class BannerVerticalStrategy extends BaseVerticalStrategy {

    @Override
    public void formatTitle(final Context context, final Section section, final TextView textView) {
        textView.setVisibility(View.GONE);
    }
}
