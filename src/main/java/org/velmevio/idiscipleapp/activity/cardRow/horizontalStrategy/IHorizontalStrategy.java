/*
 * Formatting contract for one horizontal card cell. Each format method styles one view of the cell
 * for a given card. The two sizing methods give the pixel width and height that these format
 * methods share.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalStrategy;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velmevio.idiscipleapp.models.card.Card;

public interface IHorizontalStrategy {

    void formatLayout(final Context context, final Card card, final LinearLayout view);

    void formatImageLayout(final Context context, final Card card, final FrameLayout view);

    void formatImageView(final Context context, final Card card, final ImageView view);

    void formatImageViewAd(final Context context, final Card card, final ImageView view);

    void formatImageViewDecorator(final Context context, final Card card, final ImageView view);

    void formatTitle(final Context context, final Card card, final TextView view);

    void formatAuthor(final Context context, final Card card, final TextView view);

    /**
     * Pixel width of one card for the current screen and orientation.
     */
    int getCardWidth(final Context context);

    /**
     * Pixel image height for a given card width, from the strategy's aspect ratio.
     */
    int getImageHeight(final Context context, final int pageWidth);
}
