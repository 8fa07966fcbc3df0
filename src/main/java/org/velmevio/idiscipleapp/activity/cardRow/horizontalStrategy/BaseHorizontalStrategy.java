/*
 * Default card-cell formatting, and the parent of every other strategy here. Card width is the
 * stored screen width divided by a fractional cards-per-row count, chosen by tablet/phone and
 * portrait/landscape. Image height is that width times a height/width ratio read from dimension
 * resources. Subclasses change the result by overriding the count and ratio getters or individual
 * format methods. Every format method does nothing when any argument is null, and images load
 * through Universal Image Loader.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalStrategy;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.util.ScreenUtil;
import org.velmevio.idiscipleapp.util.ViewUtil;

class BaseHorizontalStrategy implements IHorizontalStrategy {

    private static final String TAG = BaseHorizontalStrategy.class.getSimpleName();

    @Override
    public void formatLayout(final Context context, final Card card, final LinearLayout view) {
        if (context == null || card == null || view == null) {
            return;
        }

        final LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // The 5dp left margin separates neighbouring cards in the row.
        layoutParams.setMargins(ScreenUtil.dpToPx(context, 5.0f), 0, 0, 0);

        view.setLayoutParams(layoutParams);
    }

    @Override
    public void formatImageLayout(final Context context, final Card card, final FrameLayout layout) {

        if (context == null || card == null || layout == null) {
            return;
        }

        // The background is set before ViewUtil.roundCorners is called on the layout.
        layout.setBackgroundResource(R.drawable.rounded_corners_layout);
        ViewUtil.roundCorners(layout);
    }

    @Override
    public void formatImageView(final Context context, final Card card, final ImageView view) {

        if (context == null || card == null || view == null) {
            return;
        }

        // Made visible explicitly, because the ad and subclass strategies set this view GONE.
        view.setVisibility(View.VISIBLE);

        // Set the image for the item.
        final int imageWidth = getCardWidth(context);
        // For example, a 490 px card width with a 0.5 height/width ratio gives a 245 px image
        // height.
        final int imageHeight = getImageHeight(context, imageWidth);

        Log.d(TAG, "Setting imageWidth=" + imageWidth);
        Log.d(TAG, "setting imageHeight=" + imageHeight);
        view.getLayoutParams().width = imageWidth;
        view.getLayoutParams().height = imageHeight;

        loadImage(card.getImagePath(), view);
    }

    @Override
    public void formatImageViewAd(final Context context, final Card card, final ImageView view) {
        if (context == null || card == null || view == null) {
            return;
        }

        // The ad view is hidden, because only the ad strategy fills it.
        view.setVisibility(View.GONE);
    }

    /**
     * No decorator by default; subclasses override this to set an icon.
     */
    @Override
    public void formatImageViewDecorator(final Context context, final Card card, final ImageView view) {
    }

    @Override
    public void formatTitle(final Context context, final Card card, final TextView view) {

        if (context == null || card == null || view == null) {
            return;
        }

        // Set the text for the item in the basic template
        int cardWidth = getCardWidth(context);
        // The title is limited to the card width so that the text wraps inside the card rather
        // than widening the cell.
        view.getLayoutParams().width = cardWidth;
        view.setText(card.getName());
    }

    @Override
    public void formatAuthor(final Context context, final Card card, final TextView view) {

        if (context == null || card == null || view == null) {
            return;
        }

        // Set the text for the item in the basic template
        int cardWidth = getCardWidth(context);
        view.getLayoutParams().width = cardWidth;
        view.setText(card.getAuthor());
    }

    @Override
    public int getCardWidth(final Context context) {
        int screenWidth = ScreenUtil.getStoredScreenWidth(context);
        float numberOfCardsPerRow = getNumberOfCardsPerRow(context);
        // For example, a phone in portrait with a stored width of 1080 px: 1080 / 2.2 = 490.9,
        // truncated to 490 px.
        int cardWidth = (int) ((float) screenWidth / numberOfCardsPerRow);

        return cardWidth;
    }

   @Override
    public int getImageHeight(final Context context, final int pageWidth) {

        final float height = getAspectRatioHeight(context);
        final float width = getAspectRatioWidth(context);
        // Both dimensions come from getDimension at the same density, so the ratio has no unit.
        final float ratio = height / width;
        final float computedImageHeightFloat = pageWidth * ratio;
        // The cast truncates toward zero, so the height can be up to 1 px short.
        final int computedImageHeightInt = (int) computedImageHeightFloat;

        return computedImageHeightInt;
    }

    protected float getAspectRatioHeight(final Context context) {
        return context.getResources().getDimension(R.dimen.card_image_standard_ratio_height);
    }

    protected float getAspectRatioWidth(final Context context) {
        return context.getResources().getDimension(R.dimen.card_image_standard_ratio_width);
    }

    /**
     * The counts are fractional, so part of the next card shows at the edge of the screen, hinting
     * that the row scrolls.
     */
    protected float getCardCountLandscape() {
        return 4.3f;
    }

    protected float getCardCountPortrait() {
        return 2.2f;
    }

    protected float getCardCountTabletLandscape() {
        return 4.3f;
    }

    protected float getCardCountTabletPortrait() {
        return 4.3f;
    }

    final void loadImage(final String imageUrl, final ImageView view) {
        // With a null URL the view keeps whatever drawable it already had.
        if (imageUrl == null || view == null) {
            return;
        }

        // The loading tile is shown while loading, for an empty URI and on failure; images are
        // cached in memory and on disc.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageForEmptyUri(R.drawable.background_tile_loading)
            .showImageOnFail(R.drawable.background_tile_loading)
            .showStubImage(R.drawable.background_tile_loading)
            .build();

        ImageLoader.getInstance().displayImage(imageUrl, view, options);
    }

    private float getNumberOfCardsPerRow(final Context context) {

        // Without a context, the phone-portrait count is used.
        if (context == null) {
            return getCardCountPortrait();
        }

        if (ScreenUtil.isTablet(context)) {

            if (ScreenUtil.isPortrait(context)) {
                return getCardCountTabletPortrait();
            } else {
                return getCardCountTabletLandscape();
            }
        } else {

            if (ScreenUtil.isPortrait(context)) {
                return getCardCountPortrait();
            } else {
                return getCardCountLandscape();
            }
        }
    }
}
