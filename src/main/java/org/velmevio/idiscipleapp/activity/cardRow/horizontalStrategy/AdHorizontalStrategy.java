/*
 * Formats a card cell that shows a native content ad in place of the card image, title and author.
 * A visible ad cell gets a loading tile and is sized from the card width and the ad aspect ratio,
 * and then an ad is either reused from the card or requested. If a request fails, hideCard marks
 * the card hidden and tells the adapter to rebind. On that rebind, the isHidden branches in each
 * format method collapse the cell: zero margins, and the image frame, ad view and title set GONE.
 * The section supplies the ad unit id, and the adapter is the one notified on failure.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalStrategy;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeContentAd;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.cardRow.horizontalAdapter.HorizontalAdapter;
import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.util.LanguageUtil;
import org.velmevio.idiscipleapp.util.ads.AdUtil;
import org.velmevio.idiscipleapp.util.ads.IAdListenerSource;
import org.velmevio.idiscipleapp.util.ads.IdAdListener;

public class AdHorizontalStrategy extends BaseHorizontalStrategy {

    private static final String TAG = AdHorizontalStrategy.class.getSimpleName();

    /**
     * Replaced on every new ad request, so it only references the listener built most recently.
     */
    private IdAdListener mAdListener;
    private IAdListenerSource mAdListenerSource;

    private HorizontalAdapter mHorizontalAdapter;
    private Section mSection;

    public AdHorizontalStrategy(final Section section, final IAdListenerSource adListenerSource,
                                final HorizontalAdapter adapter) {
        mSection = section;
        mAdListenerSource = adListenerSource;
        mHorizontalAdapter = adapter;
    }

    @Override
    public final void formatLayout(final Context context, final Card card, final LinearLayout view) {
        if (context == null || card == null || view == null) {
            return;
        }

        // A hidden card gets wrap-content params with zero margins instead of the base 5dp left
        // margin, so a collapsed ad leaves no gap in the row.
        if (card.isHidden()) {

            final LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            layoutParams.setMargins(0, 0, 0, 0);

            view.setLayoutParams(layoutParams);
        }
    }

    @Override
    public final void formatImageLayout(final Context context, final Card card, final FrameLayout layout) {
        if (context == null || card == null || layout == null) {
            return;
        }

        if (card.isHidden()) {
            layout.setVisibility(View.GONE);
        } else {

            // The parent applies the rounded background first; after that, the frame takes the
            // card width and the ad-ratio height.
            super.formatImageLayout(context, card, layout);
            layout.setVisibility(View.VISIBLE);

            final int imageWidth = getCardWidth(context);
            final int imageHeight = getImageHeight(context, imageWidth);

            layout.getLayoutParams().width = imageWidth;
            layout.getLayoutParams().height = imageHeight;
        }
    }

    @Override
    public final void formatImageView(final Context context, final Card card, final ImageView view) {
        if (context == null || card == null || view == null) {
            return;
        }

        // Hide this image view
        view.setVisibility(View.GONE);
    }

    @Override
    public final void formatImageViewAd(final Context context, final Card card, final ImageView imageViewAd) {
        if (context == null || card == null || imageViewAd == null) {
            return;
        }

        // The loading tile stays visible behind the view until an ad is drawn into it.
        imageViewAd.setBackgroundResource(R.drawable.background_tile_loading);

        if (card.isHidden()) {
            imageViewAd.setVisibility(View.GONE);
        } else {

            // Both width and height are set on the existing layout params before loading, so the
            // ad is drawn into a slot of the final size.
            imageViewAd.setVisibility(View.VISIBLE);

            final int imageWidth = getCardWidth(context);
            final int imageHeight = getImageHeight(context, imageWidth);

            Log.d(TAG, "Setting imageWidth=" + imageWidth);
            Log.d(TAG, "setting imageHeight=" + imageHeight);

            imageViewAd.getLayoutParams().width = imageWidth;
            imageViewAd.getLayoutParams().height = imageHeight;

            // Only visible cards reach the ad request, so a card already collapsed after a failure
            // never asks again.
            loadNativeAd(context, imageViewAd, card);
        }
    }

    @Override
    public final void formatImageViewDecorator(final Context context, final Card card, final ImageView view) {
        if (context == null || card == null || view == null) {
            return;
        }

        // Hide this image view
        view.setVisibility(View.GONE);
    }

    @Override
    public final void formatTitle(final Context context, final Card card, final TextView view) {
        if (context == null || card == null || view == null) {
            return;
        }

        if (card.isHidden()) {
            view.setVisibility(View.GONE);
        } else {

            view.setVisibility(View.VISIBLE);

            // Set the text for the item in the basic template
            String desc = context.getString(R.string.ads_cards_description_text);
            // Ads show a fixed localized caption instead of card.getName().
            view.setText(desc);
        }
    }

    @Override
    public final void formatAuthor(final Context context, final Card card, final TextView view) {
        if (context == null || card == null || view == null) {
            return;
        }

        // Ads have no author
        view.setVisibility(View.GONE);
    }

    @Override
    protected final float getAspectRatioWidth(final Context context) {
        // Overrides the standard ratio, so the ad height is card width times card_ad_height
        // divided by card_ad_width. Both getDimension values are in pixels at the same density, so
        // the ratio has no unit.
        return context.getResources().getDimension(R.dimen.card_ad_width);
    }

    @Override
    protected final float getAspectRatioHeight(final Context context) {
        return context.getResources().getDimension(R.dimen.card_ad_height);
    }

    /**
     * Either hands a stored ad to AdUtil.processAdResponse, or builds a loader and a request for
     * the section's ad unit.
     */
    private void loadNativeAd(final Context context, final ImageView imageView, final Card card) {

        // Reuse an ad already loaded for this card.
        NativeContentAd ad = card.getAd();

        if (ad != null) {
            AdUtil.processAdResponse(context, ad, imageView, card);
        } else {

            // A new listener per request lets the failure callback close over this particular
            // card, so only that card is hidden.
            mAdListener = new IdAdListener(mAdListenerSource) {

                @Override
                public void onAdLoaded() {
                    Log.d(TAG, "onAdLoaded");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                    Log.d(TAG, "onAdFailedToLoad");
                    // A failure hides the card and triggers a rebind; a successful load only logs
                    // here.
                    hideCard(card);
                }
            };

            // The loader receives the target image view and the card, together with the section's
            // mobile ad id and the listener above.
            AdLoader adLoader = AdUtil.buildAdLoader(
                context, mSection.getMobileAdId(), imageView, mAdListener, card);

            // The locale string is upper-cased and sent as the "language" custom targeting value
            // on the request.
            String language = LanguageUtil.getLocale(context, true);
            language = language.toUpperCase();

            PublisherAdRequest adRequest =
                new PublisherAdRequest.Builder()
                    .addCustomTargeting("language", language)
                    .build();

            // Skips the request when the card is already marked hidden.
            if (!card.isHidden()) {
                adLoader.loadAd(adRequest);
            }
        }
    }

    /**
     * If the adapter is null, the card is flagged but nothing redraws until the row is bound
     * again.
     */
    private void hideCard(final Card card) {

        if (card != null) {
            card.setIsHidden(true);
        }

        if (mHorizontalAdapter != null) {
            // A full data-set refresh makes every visible cell rebind, which is how the hidden
            // flag takes effect on screen.
            mHorizontalAdapter.notifyDataSetChanged();
        }
    }
}
