/*
 * Formats the row container for provider-detail sections. It uses a dedicated elevation dimension
 * in place of the default one and always paints a white background; the title and link keep the
 * base behaviour.
 */
package org.velmevio.idiscipleapp.activity.cardRow.verticalStrategy;

import android.content.Context;
import android.os.Build;
import android.widget.LinearLayout;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.util.ResourceUtil;

class ProviderDetailVerticalStrategy extends BaseVerticalStrategy {

    @Override
    public void formatLayout(final Context context, final Section section, final LinearLayout layout) {
        if (context != null && section != null && layout != null) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                layout.setElevation(context.getResources().getDimension(R.dimen.card_elevation_provider_detail));
            }

            // The background is set on every API level, unlike the elevation, which needs
            // Lollipop.
            layout.setBackgroundColor(ResourceUtil.getColor(context, R.color.id_white));
        }

    }
}
