/*
 * Formats a mixed row in which non-premium users see locked content. It greys the image and
 * decorator and shows a lock icon. Only cards of display type 5 get a decorator, a title or an
 * author. The premium flag is read once, when the strategy is built.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalStrategy;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.card.Card;

public class MixedHorizontalStrategy extends DefaultWithTextHorizontalStrategy {

    private boolean mIsMembership;

    /**
     * The premium flag is read from the current user only here, so a change in account status
     * shows only after a new strategy is created.
     */
    MixedHorizontalStrategy() {
        org.velmevio.idiscipleapp.models.User userProfileController = UserProfileController.getUserInstance();
        mIsMembership = userProfileController.isPremiumAccount();
    }

    @Override
    public final void formatImageLayout(final Context context, final Card card, final FrameLayout imageViewLayout) {
        super.formatImageLayout(context, card, imageViewLayout);

        // The lock icon is looked up inside the image frame; a layout without that id is left as
        // it is.
        if (!mIsMembership) {
            ImageView lockIcon =
                (ImageView) imageViewLayout.findViewById(R.id.card_row_cell_imageView_lock);

            if (lockIcon != null) {
                lockIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void formatImageView(final Context context, final Card card,
                                  final ImageView imageView) {

        // The grey filter is set before the parent loads the image, and it stays on the view while
        // the image loads.
        if (!mIsMembership) {
            greyImage(imageView);
        }

        super.formatImageView(context, card, imageView);
    }

    @Override
    public final void formatImageViewDecorator(final Context context, final Card card, final ImageView imageViewDecorator) {
        // Only cards of display type 5 show a decorator, title and author.
        if (card.getDisplayType() != 5) {
            return;
        }

        if (!mIsMembership) {
            greyImage(imageViewDecorator);
        }

        super.formatImageViewDecorator(context, card, imageViewDecorator);
    }

    @Override
    public final void formatTitle(final Context context, final Card card, final TextView textViewName) {

        if (card.getDisplayType() != 5) {
            // Cleared rather than hidden, so the view keeps its place in the cell but shows no
            // text.
            textViewName.setText("");
            return;
        }

        super.formatTitle(context, card, textViewName);
    }

    @Override
    public final void formatAuthor(final Context context,
                                   final Card card, final TextView textViewAuthor) {
        if (card.getDisplayType() != 5) {
            textViewAuthor.setText("");
            return;
        }

        super.formatAuthor(context, card, textViewAuthor);
    }

    private void greyImage(final ImageView imageView) {
        // Dark grey at alpha 120 of 255, about 47% opacity, laid over the image.
        imageView.setColorFilter(Color.argb(120, 64, 64, 64));
    }
}
