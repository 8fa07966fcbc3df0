/*
 * Lays out provider-detail cards as a wide, short cell with a small square image and a narrower
 * title. Every size is a fixed fraction of the base card width or image height.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalStrategy;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.velmevio.idiscipleapp.models.card.Card;

class ProviderDetailHorizontalStrategy extends BaseHorizontalStrategy {

    private static final float MULTIPLIER_LAYOUT_WIDTH = 0.85f;
    private static final float MULTIPLIER_IMAGE_VIEW = 0.37f;
    private static final float MULTIPLIER_TEXT_VIEW_AUTHOR = 0.55f;

    @Override
    public void formatLayout(final Context context, final Card card, final LinearLayout view) {

        if (context == null || card == null || view == null) {
            return;
        }

        int cardWidth = getCardWidth(context);
        int imageHeight = getImageHeight(context, cardWidth);
        // For example, an image height of 245 px gives 245 × 0.85 = 208 px, which is then used as
        // the cell height.
        int effectiveWidth = (int) (imageHeight * MULTIPLIER_LAYOUT_WIDTH);

        view.getLayoutParams().width = (int) cardWidth;
        view.getLayoutParams().height = effectiveWidth;
    }

    @Override
    public void formatImageView(final Context context, final Card card, final ImageView view) {

        if (context == null || card == null || view == null) {
            return;
        }

        int virtualCardWidth = getCardWidth(context);
        // The image is square, with a side of 0.37 of the card width; for example, 490 px gives
        // 181 px.
        int size = (int) (virtualCardWidth * MULTIPLIER_IMAGE_VIEW);

        view.getLayoutParams().width = size;
        view.getLayoutParams().height = size;

        // Unlike the base method, this never sets the view's visibility.
        loadImage(card.getImagePath(), view);
    }

    @Override
    public void formatTitle(final Context context, final Card card, final TextView view) {

        if (context == null || card == null || view == null) {
            return;
        }

        super.formatTitle(context, card, view);

        // The parent first sets the full card width and the text, then this narrows the title to
        // 0.55 of the card width. The author keeps the full width from the base method.
        int width = (int) (getCardWidth(context) * MULTIPLIER_TEXT_VIEW_AUTHOR);
        view.getLayoutParams().width = width;
    }
}
