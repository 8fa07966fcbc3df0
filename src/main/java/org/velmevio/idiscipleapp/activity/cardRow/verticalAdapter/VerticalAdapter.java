/*
 * Shows a vertical list where each row is one Section, drawn as a horizontally scrolling list of
 * cards. Binding a row gets a new horizontal adapter from HorizontalAdapterFactory. It then
 * attaches or removes a snap helper and a dots indicator, based on what that adapter reports, and
 * restores the row's saved horizontal scroll position. Last, a strategy from
 * VerticalStrategyFactory styles the layout, title and "see all" label. Each holder's scroll
 * listener writes the first visible card into one map shared by all holders, so a recycled row
 * comes back where it was left. The click handler is handed to the factory and is also called
 * directly for "see all" taps.
 */
package org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.byters.dotsindicator.DotsIndicatorHelper;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.cardRow.horizontalAdapter.HorizontalAdapter;
import org.velmevio.idiscipleapp.activity.cardRow.horizontalAdapter.HorizontalAdapterFactory;
import org.velmevio.idiscipleapp.activity.cardRow.verticalStrategy.IVerticalStrategy;
import org.velmevio.idiscipleapp.activity.cardRow.verticalStrategy.VerticalStrategyFactory;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.util.ads.IAdListenerSource;

public final class VerticalAdapter extends RecyclerView.Adapter<VerticalAdapter.RowHolder> {

    private static final String TAG = VerticalAdapter.class.getSimpleName();

    /**
     * Held as passed, not copied, so the row count always follows this list's current size.
     */
    private List<Section> mSectionList;
    private boolean mIsAdsDiplayed;
    private IClickHandler mClickHandler;
    private IAdListenerSource mAdListenerSource;

    // Saved first visible item per row, keyed by row position
    private Map<Integer, Integer> mScrollPosMap = new HashMap<>();

    /**
     * The ads flag and ad listener source are not used here; they are passed unchanged to every
     * horizontal adapter the factory creates.
     */
    public VerticalAdapter(
            final List<Section> sectionList,
            final IClickHandler clickHandler,
            final IAdListenerSource adListenerSource,
            final boolean isAdsDisplayed) {
        mSectionList = sectionList;
        mClickHandler = clickHandler;
        mAdListenerSource = adListenerSource;
        mIsAdsDiplayed = isAdsDisplayed;
    }

    @Override
    public VerticalAdapter.RowHolder onCreateViewHolder(final ViewGroup parent, final int viewtype) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.item_card_row_vertical, parent, false);

        return new RowHolder(view);
    }


    @Override
    public void onBindViewHolder(final RowHolder holder, final int position) {
        Log.d(TAG, "onBindViewHolder()");

        final Section section = mSectionList.get(position);
        Log.d(TAG, "Setting data for horizontal adapter for " + section.getCardList().size() + " cards.");
        Log.d(TAG, "Binding section:" + section.toString());

        // A fresh adapter on every bind, so a recycled holder never shows the previous section's
        // cards.
        holder.mHorizontalAdapter = HorizontalAdapterFactory.create(section, mClickHandler, mAdListenerSource, mIsAdsDiplayed);
        holder.mHorizontalAdapter.setData(section);
        holder.mHorizontalRecyclerView.setAdapter(holder.mHorizontalAdapter);

        // If "peeked" mode is enabled for this row, we add a SnapHelper to enable
        // it for this specific row.

        if (holder.mHorizontalAdapter.isPeaked()) {
            // The fling listener is cleared so a row can only have ONE SnapHelper attached at a time.
            holder.mSnapHelper = holder.mHorizontalAdapter.getSnapHelper();
            holder.mHorizontalRecyclerView.setOnFlingListener(null);
            // SnapHelper.attachToRecyclerView throws IllegalStateException if a different fling
            // listener is already set, which the null above prevents on a recycled row.
            holder.mSnapHelper.attachToRecyclerView(holder.mHorizontalRecyclerView);
        } else if (holder.mSnapHelper != null) {
            // For cases when we reuse a view and it no longer needs the peaked mode.
            holder.mSnapHelper.attachToRecyclerView(null);
            // Clearing the field stops later binds of this holder from detaching again.
            holder.mSnapHelper = null;
        }

        if (holder.mHorizontalAdapter.hasDotIndicator()) {
            // We refresh/update the dots indicator with the number of items this row has.
            holder.mLayoutDotsIndicator.setVisibility(View.VISIBLE);
            // Built on each bind against this holder's own layout manager, so the dots track this
            // row's scrolling.
            holder.mDotsIndicatorHelper = new DotsIndicatorHelper(holder.mLayoutDotsIndicator, holder.mHorizontalRecyclerView, holder.mLinearLayoutManager);
            holder.mDotsIndicatorHelper.updateData(holder.mHorizontalAdapter.getItemCount());

        } else if (holder.mDotsIndicatorHelper != null) {
            // For cases when we reuse a view and it no longer needs the dot indicator.
            holder.mLayoutDotsIndicator.setVisibility(View.GONE);
            // A count of zero empties the dots left from the row this holder showed before.
            holder.mDotsIndicatorHelper.updateData(0);
        }

        // We try to retrieve a saved scrolling position for this row.
        Integer key = position;
        Integer scrollPosition = mScrollPosMap.get(key);
        // Zero is skipped because a freshly set adapter already starts at the first card; a saved
        // 3, for example, scrolls so the fourth card leads.
        if (scrollPosition != null && scrollPosition > 0) {
            // If we found a retrieved scrolling position, we set it to actually scroll the list.
            holder.mHorizontalRecyclerView.getLayoutManager().scrollToPosition(scrollPosition);
        }

        // Chosen per section on every bind, so a recycled holder takes the styling of its new
        // section.
        IVerticalStrategy strategy = VerticalStrategyFactory.create(section);

        // findViewById returns null when the layout lacks an id, hence each guard before
        // formatting.
        if (holder.mLayout != null) {
            strategy.formatLayout(holder.mLayout.getContext(), section, holder.mLayout);
        }

        if (holder.mTextViewTitle != null) {
            strategy.formatTitle(holder.mTextViewTitle.getContext(), section, holder.mTextViewTitle);
        }

        if (holder.mTextViewSeeAll != null) {
            strategy.formatSeeAll(holder.mTextViewSeeAll.getContext(), section, holder.mTextViewSeeAll);
            // Replaced on every bind so the listener captures this bind's section, not one from an
            // earlier use of the holder.
            holder.mTextViewSeeAll.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            mClickHandler.onClickSeeAll(section);
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return mSectionList.size();
    }

    /**
     * An inner, non-static class so its scroll listener can write into the adapter's scroll map.
     */
    class RowHolder extends RecyclerView.ViewHolder {

        private View mMainView;
        private LinearLayout mLayout;
        private TextView mTextViewTitle;
        private TextView mTextViewSeeAll;
        private RecyclerView mHorizontalRecyclerView;
        private LinearLayoutManager mLinearLayoutManager;
        private FrameLayout mLayoutDotsIndicator;
        private HorizontalAdapter mHorizontalAdapter;
        private DotsIndicatorHelper mDotsIndicatorHelper;
        private SnapHelper mSnapHelper;


        RowHolder(final View itemView) {
            super(itemView);

            Context context = itemView.getContext();

            mMainView = itemView;
            mLayout = itemView.findViewById(R.id.card_row_list_layout);
            mLayoutDotsIndicator = itemView.findViewById(R.id.card_row_list_layout_dot_indicator);
            mTextViewTitle = itemView.findViewById(R.id.card_row_list_textView_title);
            mTextViewSeeAll = itemView.findViewById(R.id.card_row_list_textView_see_all);
            mHorizontalRecyclerView = itemView.findViewById(R.id.card_row_list_horizontal_list);
            // Horizontal and not reversed; kept in a field so the dots helper and the scroll
            // listener can query it.
            mLinearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            mHorizontalRecyclerView.setLayoutManager(mLinearLayoutManager);
            mHorizontalRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // The row's index in the vertical list, the same key onBindViewHolder uses to
                    // look the position up.
                    int index = getAdapterPosition();
                    // With cards 2 to 4 on screen, for example, 2 is stored for this row.
                    int position = mLinearLayoutManager.findFirstVisibleItemPosition();
                    mScrollPosMap.put(index, position);
                }
            });
        }
    }
}
