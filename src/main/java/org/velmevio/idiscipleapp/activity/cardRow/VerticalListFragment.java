/*
 * Base fragment for one vertical list of cards taken from a single Section, with optional paging.
 * render shows the no-results label for a null or empty section; otherwise it rebuilds the layout
 * manager, the divider and the adapter. addCards then appends later pages to that same adapter.
 * When endless scrolling was enabled before render, a scroll listener bound to the new layout
 * manager reports each page to onLoadMoreData, which subclasses override to fetch more cards and
 * pass them to addCards.
 */
package org.velmevio.idiscipleapp.activity.cardRow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter.IClickHandler;
import org.velmevio.idiscipleapp.activity.cardRow.verticalAdapter.VerticalCardListAdapter;
import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.util.recyclerview.EndlessRecyclerViewScrollListener;

public abstract class VerticalListFragment extends BaseFragment implements IClickHandler {

    // -----------------------------------------------
    // Data Members
    // -----------------------------------------------

    @BindView(R.id.card_list_vertical)
    RecyclerView mVerticalRecyclerView;

    @BindView(R.id.card_list_textView_no_records)
    TextView mNoResultsTextView;

    /**
     * Read only inside render, so setEndlessScrollSupported must be called before render to take
     * effect.
     */
    private boolean mIsEndlessScrollSupported;

    /**
     * Created by render; addCards expects render to have already run with a non-empty section.
     */
    private VerticalCardListAdapter mAdapter;
    private EndlessRecyclerViewScrollListener mScrollListener;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Kept so the next render can remove the previous divider before adding a new one; without
     * that, dividers would pile up with each re-render.
     */
    private DividerItemDecoration mDividerItemDecoration;

    public void setEndlessScrollSupported(final boolean endlessScrollSupported) {
        mIsEndlessScrollSupported = endlessScrollSupported;
    }

    // -----------------------------------------------
    // Overridden default methods
    // -----------------------------------------------

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_card_vertical_list, container, false);
        ButterKnife.bind(this, root);

        return root;
    }

    // -----------------------------------------------
    // Implemented interface methods
    // -----------------------------------------------

    @Override
    public final void onClickSeeAll(final Section mainSection) {}

    @Override
    public abstract void onClick(final Section rowSection, final Card card, final String postSource);

    // -----------------------------------------------
    // Public methods
    // -----------------------------------------------

    protected VerticalCardListAdapter getAdapter(final Section cards) {
        // Hook for subclasses that need another adapter for the section; the default registers
        // this fragment as the click handler.
        return new VerticalCardListAdapter(cards, this);
    }

    protected void addCards(final Section cards) {
        // A null page is dropped without notice, while an empty list is still passed on to the
        // adapter.
        if (cards == null || cards.getCardList() == null) {
            return;
        }

        mAdapter.addCards(cards.getCardList());
    }

    protected void render(final Section cards) {
        // Null, missing or empty card lists show the no-results label and return before any list
        // setup, so whatever adapter the list already had stays in place.
        if (cards == null || cards.getCardList() == null || cards.getCardList().size() == 0) {
            mNoResultsTextView.setVisibility(View.VISIBLE);
            return;
        }
        mNoResultsTextView.setVisibility(View.GONE);

        // With no item animator, appended pages and changes appear without animation.
        mVerticalRecyclerView.setItemAnimator(null);
        mVerticalRecyclerView.setHasFixedSize(true);

        // A new layout manager is created on every render, and the endless-scroll listener is
        // built on this instance, so the two have to be replaced together.
        mLinearLayoutManager = new LinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        mVerticalRecyclerView.setLayoutManager(mLinearLayoutManager);

        if (mDividerItemDecoration != null) {
            mVerticalRecyclerView.removeItemDecoration(mDividerItemDecoration);
        }
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                mVerticalRecyclerView.getContext(), mLinearLayoutManager.getOrientation());
        mDividerItemDecoration = dividerItemDecoration;
        mVerticalRecyclerView.addItemDecoration(dividerItemDecoration);

        mAdapter = getAdapter(cards);

        mVerticalRecyclerView.setAdapter(mAdapter);

        if (mIsEndlessScrollSupported) {
            setupEndlessScroll();
        }
    }

    private void setupEndlessScroll() {
        // The old listener is removed first; otherwise a re-render would leave two listeners
        // calling onLoadMoreData for the same scroll.
        if (mScrollListener != null) {
            mVerticalRecyclerView.removeOnScrollListener(mScrollListener);
        }
        mScrollListener = new EndlessRecyclerViewScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(final int page, final int totalItemsCount, final RecyclerView view) {
                // The page number comes from EndlessRecyclerViewScrollListener; the fragment only
                // forwards it.
                VerticalListFragment.this.onLoadMoreData(page);
            }
        };

        mVerticalRecyclerView.addOnScrollListener(mScrollListener);
    }

    /**
     * Does nothing by default, so enabling endless scroll without overriding this loads no further
     * pages.
     */
    protected void onLoadMoreData(final int page) {}
}
