package org.velmevio.idiscipleapp.util.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when a list scrolled down comes within mVisibleThreshold rows of its
 * end. No further page is asked for until the item count has grown, so one page is requested at a
 * time.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Rows left below the last visible one when the next page is requested.
     */
    private int mVisibleThreshold = 5;

    /**
     * The list starts out showing page 1, so the first request is for page 2.
     */
    private final int mStartingPageIndex = 1;

    /**
     * Number of the last page shown.
     */
    private int mCurrentPage = mStartingPageIndex;

    /**
     * Item count after the last load.
     */
    private int mPreviousTotalItemCount = 0;

    /**
     * True while a requested page has not yet arrived.
     */
    private boolean mLoading = true;

    private final RecyclerView.LayoutManager mLayoutManager;

    public EndlessRecyclerViewScrollListener(final LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(final RecyclerView view, final int dx, final int dy) {
        final int lastVisibleItemPosition =
                ((LinearLayoutManager) mLayoutManager).findLastVisibleItemPosition();
        final int totalItemCount = mLayoutManager.getItemCount();

        // A shrunken list means it was cleared; start again from the first page.
        if (totalItemCount < mPreviousTotalItemCount) {
            mCurrentPage = mStartingPageIndex;
            mPreviousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                mLoading = true;
            }
        }

        // The item count has grown, so the page asked for has arrived.
        if (mLoading && (totalItemCount > mPreviousTotalItemCount)) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }

        // Near the end and not loading: ask for the next page.
        if (!mLoading && (lastVisibleItemPosition + mVisibleThreshold) > totalItemCount) {
            mCurrentPage++;
            onLoadMore(mCurrentPage, totalItemCount, view);
            mLoading = true;
        }
    }

    /**
     * Call when the list is emptied for a new search, so paging restarts from page 1.
     */
    public void resetState() {
        mCurrentPage = mStartingPageIndex;
        mPreviousTotalItemCount = 0;
        mLoading = true;
    }

    /**
     * Loads the given page and appends it to the list.
     *
     * @param page the page to load, 2 for the first page after the initial one
     * @param totalItemsCount rows in the list when the page was asked for
     * @param view the list
     */
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
