/*
 * Contract for formatting one vertical card row. The factory picks an implementation per section,
 * and callers apply its three methods to the row's container, title view and "see all" view.
 */
package org.velmevio.idiscipleapp.activity.cardRow.verticalStrategy;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velmevio.idiscipleapp.models.card.Section;

public interface IVerticalStrategy {
    void formatLayout(Context context, Section section, LinearLayout layout);

    void formatTitle(Context context, Section section, TextView textView);

    void formatSeeAll(Context context, Section section, TextView textView);
}
