/*
 * Extends the base cell by sizing the image frame to the card width and computed image height, and
 * by putting a media-type icon on the decorator view.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalStrategy;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.card.Card;

class DefaultWithTextHorizontalStrategy extends BaseHorizontalStrategy {

    @Override
    public void formatImageLayout(final Context context, final Card card, final FrameLayout layout) {

        if (context == null || card == null || layout == null) {
            return;
        }

        // Rounded background first, then the frame takes exactly the card width and height,
        // matching the image view inside it.
        super.formatImageLayout(context, card, layout);
        int width = getCardWidth(context);
        int height = getImageHeight(context, width);

        layout.getLayoutParams().width = width;
        layout.getLayoutParams().height = height;
    }

    @Override
    public void formatImageViewDecorator(final Context context, final Card card, final ImageView imageViewAd) {

        if (context == null || card == null || imageViewAd == null) {
            return;
        }

        String mediaType = card.getMediaType();

        if (mediaType == null) {
            return;
        }

        // String switch compares with equals, so only the exact, case-sensitive values match. Any
        // other type, like a null type, leaves the view's current drawable unchanged.
        switch (mediaType) {
            case "Audio":
                imageViewAd.setImageResource(R.drawable.ic_media_type_audio);
                break;
            case "Video":
                imageViewAd.setImageResource(R.drawable.ic_media_type_video);
                break;
            case "Article":
                imageViewAd.setImageResource(R.drawable.ic_media_type_article);
                break;
            default:
                break;
        }
    }
}
