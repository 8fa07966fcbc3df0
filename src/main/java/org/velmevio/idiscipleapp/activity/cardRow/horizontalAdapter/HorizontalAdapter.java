/*
 * Binds one horizontal row of cards from a Section into a RecyclerView, optionally inserting a
 * single ad card into that row. setData has to run first: it stores the section, may insert the ad
 * at the index set in the device's mobile ad settings, and builds two strategies, one from
 * HorizontalStrategyFactory for cards and an AdHorizontalStrategy for the ad. onBindViewHolder
 * picks the strategy for each card, lets it format every view in the cell, and resizes the
 * RecyclerView when an ad is bound. Clicks are mapped through the attached RecyclerView back to
 * the card and sent to the click handler.
 */
package org.velmevio.idiscipleapp.activity.cardRow.horizontalAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.cardRow.horizontalStrategy.AdHorizontalStrategy;
import org.velmevio.idiscipleapp.activity.cardRow.horizontalStrategy.HorizontalStrategyFactory;
import org.velmevio.idiscipleapp.activity.cardRow.horizontalStrategy.IHorizontalStrategy;
import org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter.IClickHandler;
import org.velmevio.idiscipleapp.models.DeviceSettings;
import org.velmevio.idiscipleapp.models.MobileAdSettings;
import org.velmevio.idiscipleapp.models.SystemDefaults;
import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.util.ScreenUtil;
import org.velmevio.idiscipleapp.util.ads.IAdListenerSource;

/**
 * Adapter provides specialized rendering logic for horizontal rows.
 */
public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.ItemViewHolder> {

    // ---------------------------------------
    // Constants
    // ---------------------------------------

    private static final int AD_DESCRIPTION_TEXT_HEIGHT = 30;
    private static final String TAG = "HorizontalAdapter";

    // ---------------------------------------
    // Data members
    // ---------------------------------------

    private Section mSection;
    /**
     * May be null, in which case clicks are ignored.
     */
    private IClickHandler mClickHandler;
    private IAdListenerSource mAdListenerSource;
    /**
     * Stays null until setData accepts a section; onBindViewHolder formats nothing while it is
     * null.
     */
    private IHorizontalStrategy mHorizontalStrategy;
    private AdHorizontalStrategy mAdStrategy;

    /**
     * Set only by onAttachedToRecyclerView. The click listener uses it to map a tapped view to a
     * position, and sizeRecyclerView changes its height.
     */
    private RecyclerView mRecyclerView;

    /**
     * Fixed at construction; when it is false, setData never inserts an ad card.
     */
    private boolean mIsAdsDisplayed;

    /**
     * One listener is shared by every cell view from onCreateViewHolder, so it finds the card from
     * the view's layout position at click time instead of holding a card for each view.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (mRecyclerView == null) {
                return;
            }

            int itemPosition = mRecyclerView.getChildLayoutPosition(view);
            // A negative position means the view is not currently laid out in the list, so the tap
            // is dropped.
            if (itemPosition < 0) {
                return;
            }
            // The position indexes the section's list including any inserted ad card, so tapping
            // the ad cell hands the ad card to the click handler.
            Card card = mSection.getCardList().get(itemPosition);

            if (mClickHandler != null && mSection != null && card != null) {
                mClickHandler.onClick(mSection, card, getPostSource());
            }
        }
    };

    // --------------------------------------------------
    // Constructors
    // --------------------------------------------------

    /**
     * Package-private - client cannot create instance (only extensions created by HorizontalAdapterFactory).
     */
    HorizontalAdapter(final IClickHandler clickHandler, final IAdListenerSource adListenerSource,
                      final boolean isAdsDiplayed) {
        mClickHandler = clickHandler;
        mAdListenerSource = adListenerSource;
        mIsAdsDisplayed = isAdsDiplayed;
    }

    // --------------------------------------------------
    // Public methods
    // --------------------------------------------------

    public void setData(final Section cards) {
        // Passing the same Section instance again does nothing, which stops a second call from
        // inserting another ad. A new section with a null card list is ignored and the old data
        // stays.
        if (cards == null || mSection == cards || cards.getCardList() == null) {
            return;
        }

        mSection = cards;

        // The setting is one-based: a setting of 3 gives index 2, while a missing setting (0)
        // gives -1, which turns the ad off for this row.
        int adPosition = getMobileAdRowPosition() - 1;

        String mobileId = mSection.getMobileAdId();
        Log.d(TAG, "setData(): mobileAdId=" + mobileId);

        // The ad needs a non-negative index, ads enabled, a non-empty mobile ad id and no ad card
        // already in the list; the last check stops a reused Section from getting a second ad.
        if (adPosition >= 0 && mIsAdsDisplayed && mobileId != null && !mobileId.equals("") && !hasAdCard(mSection)) {
            Log.d(TAG, "setData(): adding ad at adRowPosition=" + adPosition);

            int listSize = mSection.getCardList().size();
            // Clamps to the end of the list. With 2 cards and adPosition 5, the ad is appended at
            // index 2; with adPosition 1, it goes between the first and second card.
            int addAt = adPosition > listSize ? listSize : adPosition;

            // This inserts into the Section's own card list, so anything else holding the same
            // Section sees the ad card too.
            mSection.getCardList().add(addAt, getAdCard());
        }

        // Both strategies are built from the section after any ad insertion, and they are rebuilt
        // on each accepted setData.
        mHorizontalStrategy = HorizontalStrategyFactory.create(mSection);
        mAdStrategy = new AdHorizontalStrategy(mSection, mAdListenerSource, this);

        // A full refresh, because the whole list may have changed.
        notifyDataSetChanged();
    }

    /**
     * Get mobile ad row position.
     *
     * @return the mobile ad row position.
     */
    private int getMobileAdRowPosition() {
        // A missing level of settings at any point yields 0, which setData treats as no ad.
        DeviceSettings deviceSettings = SystemDefaults.getInstance().getSettings();
        if (deviceSettings == null) {
            return 0;
        }

        MobileAdSettings mobileAdSettings = deviceSettings.getMobileAdSettings();
        if (mobileAdSettings == null) {
            return 0;
        }

        return mobileAdSettings.getMobileAdRowPosition();
    }

    // --------------------------------------------------
    // Overridden default methods
    // --------------------------------------------------

    @Override
    public final void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Until this runs, the click listener returns early and ignores taps.
        mRecyclerView = recyclerView;
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getLayout(), parent, false);
        // Holders are reused for different positions, which is why the listener looks up the card
        // at click time rather than at creation.
        view.setOnClickListener(mOnClickListener);

        return new ItemViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final ItemViewHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder()");

        Context context = holder.mImageView.getContext();

        Card data = mSection.getCardList().get(position);
        Log.d(TAG, "Binding card:" + data.toString());

        // Returns without formatting when no strategy is set; the cell then keeps whatever content
        // it had from an earlier bind.
        if (mHorizontalStrategy == null) {
            return;
        }

        IHorizontalStrategy strategy = mHorizontalStrategy;

        if (data.isAdCard()) {
            // The flag marks a recycled holder that last showed an ad, so that when it next shows
            // a normal card, its views are made visible again first.
            holder.mIsHousingAd = true;

            strategy = mAdStrategy;
            // Binding an ad resizes the whole RecyclerView to the ad strategy's image height plus
            // room for the label, so the row height follows the ad once it has been bound.
            sizeRecyclerView(context, strategy);
        }
        else {
            if (holder.mIsHousingAd) {
                holder.mIsHousingAd = false;

                // Views are reset to visible before the card strategy formats them, since the ad
                // binding may have left them in another state.
                refreshItem(holder);
            }
        }

        // Ads and cards both pass every cell view to the strategy in the same order; the strategy
        // decides what each view shows.
        strategy.formatLayout(context, data, holder.mLayout);
        strategy.formatImageLayout(context, data, holder.mImageLayout);
        strategy.formatImageView(context, data, holder.mImageView);
        strategy.formatImageViewAd(context, data, holder.mImageViewAd);
        strategy.formatImageViewDecorator(context, data, holder.mImageViewDecorator);
        strategy.formatTitle(context, data, holder.mTextViewTitle);
        strategy.formatAuthor(context, data, holder.mTextViewAuthor);
    }

    /**
     * Adjust the recyclerview size.
     *
     * @param context - Application context.
     * @param horizontalStrategy - Horizontal strategy.
     */
    private void sizeRecyclerView(final Context context, final IHorizontalStrategy horizontalStrategy) {
        // Reads mRecyclerView, so it needs the adapter to be attached already.
        ViewGroup.LayoutParams rlp = mRecyclerView.getLayoutParams();

        int viewW = horizontalStrategy.getCardWidth(context);
        int viewH = horizontalStrategy.getImageHeight(context, viewW);

        // Example: if the ad image is 180 px high, the row becomes 180 px plus the pixel size of
        // 30 dp on the current screen.
        rlp.height = viewH + ScreenUtil.dpToPx(
                context,
                AD_DESCRIPTION_TEXT_HEIGHT
        ); // Additional space for label beneath image

        mRecyclerView.setLayoutParams(rlp);
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public final int getItemCount() {
        // Zero until setData has stored a section; after that, the count includes the ad card if
        // one was inserted.
        return mSection != null ? mSection.getCardList().size() : 0;
    }

    // --------------------------------------------------
    // Protected methods
    // --------------------------------------------------

    protected int getLayout() {
        // Subclasses override this to supply their cell layout; any id that ItemViewHolder looks
        // up and the layout lacks leaves that field null.
        return R.layout.item_card_row_horizontal_default;
    }

    protected String getPostSource() {
        // Null by default, so only subclasses that override this tag their clicks with a source.
        return null;
    }

    /**
     * Tells the caller whether the row shows a dot indicator; false unless a subclass overrides
     * it.
     */
    public boolean hasDotIndicator() {
        return false;
    }

    public boolean isPeaked() {
        // Whether neighbouring cards peek in at the row's edges; false unless a subclass overrides
        // it.
        return false;
    }

    public SnapHelper getSnapHelper() {
        // Returns a new LinearSnapHelper on every call.
        return new LinearSnapHelper();
    }

    // --------------------------------------------------
    // Private methods
    // --------------------------------------------------

    /**
     * Manufacture an "ad card" - this.isAdCard() returns "true"
     *
     * @return Card representing an ad.
     */
    private Card getAdCard() {
        // A new card with the ad flag set; onBindViewHolder routes any card with this flag to the
        // ad strategy.
        Card c = new Card();
        c.setIsAdCard(true);

        return c;
    }

    /**
     * Does the list (Card row) already include an ad card?
     *
     * @param rowSection - List of Card's.
     * @return boolean - TRUE indicates the list contains an Ad.
     */
    private boolean hasAdCard(final Section rowSection) {
        // A linear scan that stops at the first ad card found.
        for (Card card : rowSection.getCardList()) {
            if (card.isAdCard()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Refresh the list item.
     *
     * @param h - ItemViewHolder.
     */
    private void refreshItem(final ItemViewHolder h) {
        // Each view is checked for null because a cell layout need not contain all of them.
        if (h.mLayout != null) {
            h.mLayout.setVisibility(View.VISIBLE);
        }

        if (h.mImageLayout != null) {
            h.mImageLayout.setVisibility(View.VISIBLE);
        }

        if (h.mImageView != null) {
            h.mImageView.setVisibility(View.VISIBLE);
        }

        if (h.mImageViewDecorator != null) {
            h.mImageViewDecorator.setVisibility(View.VISIBLE);
        }

        if (h.mTextViewTitle != null) {
            h.mTextViewTitle.setVisibility(View.VISIBLE);
        }

        if (h.mTextViewAuthor != null) {
            h.mTextViewAuthor.setVisibility(View.VISIBLE);
        }
    }

    // --------------------------------------------------
    // ViewHolder(s)
    // --------------------------------------------------

    class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLayout;
        FrameLayout mImageLayout;
        ImageView mImageView;
        ImageView mImageViewAd;

        ImageView mImageViewDecorator;
        TextView mTextViewTitle;
        TextView mTextViewAuthor;
        /**
         * False for a new holder, and true while the holder is showing an ad card.
         */
        boolean mIsHousingAd;

        /**
         * Package-private - client cant create an instance.
         * 
         * @param itemView - The view.
         */
        ItemViewHolder(final View itemView) {
            super(itemView);

            // The lookups run once per holder; any id missing from the inflated layout leaves its
            // field null.
            mLayout = itemView.findViewById(R.id.card_row_cell_layout);
            mImageLayout = itemView.findViewById(R.id.card_row_cell_image_layout);
            mImageView = itemView.findViewById(R.id.card_row_cell_imageView);
            mImageViewAd = itemView.findViewById(R.id.card_row_cell_imageView_ad);
            mImageViewDecorator = itemView.findViewById(R.id.card_row_cell_imageView_decorator);
            mTextViewTitle = itemView.findViewById(R.id.card_row_cell_textView_title);
            mTextViewAuthor = itemView.findViewById(R.id.card_row_cell_textView_author);
        }
    }
}
