package org.velmevio.idiscipleapp.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pages a list in both directions. Reaching the end loads the next page, pruning once
 * mMaxVisiblePages is reached. Reaching the top re-requests an earlier page. No load starts while
 * mLoading is set, so subclasses must call setLoading(false) when a load finishes.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
	private static final String TAG = "EndlessRecyclerOnScrollListener";
	/**
	 * Number of the newest page requested, starting at 1. It keeps rising after pruning starts, so
	 * it can exceed the number of pages held.
	 */
	private int mCurrentPage = 1;

	/**
	 * Constructor requires the layout manager of the list.
	 * The list must use a LinearLayoutManager in order for this listener to find the visible items.
	 *
	 * @param linearLayoutManager layout manager of the list
	 * @param pageSize            number of items on a page
	 * @param maxVisiblePages     maximum number of pages kept in the list
	 */
	public EndlessRecyclerOnScrollListener(final LinearLayoutManager linearLayoutManager, final int pageSize, final int maxVisiblePages) {
		// Initialize member variables
		mLinearLayoutManager = linearLayoutManager;

		mPageSize = pageSize;
		mMaxVisiblePages = maxVisiblePages;
	} // end default constructor method( )


	/**
	 * This callback method is invoked when the last view item is hit via scrolling.
	 *
	 * @param currentPage The next page of data to get
	 */
	public abstract void onLoad(int currentPage);


	/**
	 * This callback method is invoked when the first view item is hit via scrolling up.
	 *
	 * @param page     The earlier page of data to get
	 * @param pageSize The number of items on a page
	 */
	public abstract void onLoadPrev(int page, int pageSize);


	/**
	 * This callback method is invoked when the last view item is hit via scrolling down
	 * and the maximum number of visible pages has been reached.
	 *
	 * @param pageSize    The number of items on a page
	 * @param currentPage The next page of data to get
	 */
	public abstract void onPruneAndLoad(int pageSize, int currentPage);


	/**
	 * Modify the loading flag directly
	 * @param isLoading true if the load is in progress
	 */
	public final void setLoading(final boolean isLoading) {
		// Set the loading flag
		this.mLoading = isLoading;
	} // end setLoading( )


	/**
	 * Get the current page size.
	 * The page size determines how many items are on a page
	 * @return page size
	 */
	public final int getPageSize() {
		return this.mPageSize;
	} // end getPageSize( )


	/**
	 * Get the current page count.
	 * The page count determines how many pages are currently in the list.
	 * @return page count
	 */
	public final int getPageCount() {
		return this.mCurrentPage;
	} // end getPageCount( )


	/**
	 * Increment the current page count by 1.
	 * The page count determines how many pages are currently in the list.
	 * @return current page count
	 */
	public final int incrementPageCount() {
		return ++this.mCurrentPage;
	} // end incrementPageCount( )


	/**
	 * Decrement the current page count by 1.
	 * The page count determines how many pages are currently in the list.
	 * @return current page count
	 */
	public final int decrementPageCount() {
		return --this.mCurrentPage;
	} // end decrementPageCount( )


	/**
	 * Set the current page count.
	 * The page count determines how many pages are currently in the list.
	 * @param pageCount new page count
	 */
	public final void setPageCount(final int pageCount) {
		// No bounds check. The scroll-up test treats any value at or below mMaxVisiblePages as
		// having no earlier page.
		this.mCurrentPage = pageCount;
	} // end setPageCount( )


	/**
	 * Callback method to be invoked when the RecyclerView has been scrolled. This will be
	 * called after the scroll has completed.
	 * <p/>
	 * This callback will also be called if visible item range changes after a layout
	 * calculation. In that case, dx and dy will be 0.
	 *
	 * @param recyclerView The RecyclerView which scrolled.
	 * @param dx           The amount of horizontal scroll.
	 * @param dy           The amount of vertical scroll.
	 */
	@Override
	public final void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
		// dy is 0 after a layout change, so that callback never starts a load.
		super.onScrolled(recyclerView, dx, dy);

		// The end test adds the child count to the first visible position, so it fires as soon as
		// the last laid-out child reaches the final adapter position.
		int lastVisibleItem;
		// Scroll-up example: with mMaxVisiblePages 3 and mCurrentPage 5, reaching position 0
		// requests page 2 (5 - 3) and drops the count to 4. At 3 or less nothing is requested.
		int firstVisibleItem;

		// Are we scrolling DOWN the list of items?
		if (dy > 0) {
		    // Lock object for synchronization
			synchronized (this) {
				// No, are we already loading another page of data?
				if (mLoading == false) {
					// Get the position of the first visible item
					lastVisibleItem = this.mLinearLayoutManager.findFirstVisibleItemPosition();

					// get the total number of actual (unfiltered) items
					int totalItemCount = mLinearLayoutManager.getItemCount();

					// Have we scrolled to the very end of the list?
					if ((lastVisibleItem + this.mLinearLayoutManager.getChildCount()) >= totalItemCount) {
						// Yes, set the flag we are loading more data
						mLoading = true;

						// Increment the current page count
						int previousPage = mCurrentPage;
						// Example with mMaxVisiblePages 3: from page 3 the next request is page 4
						// through onPruneAndLoad. From pages 1 and 2 it goes through onLoad.
						++mCurrentPage;

						// Have we reached the number of visible pages?
						if (previousPage >= mMaxVisiblePages) {
							// Get the next page of data and prune the list
							onPruneAndLoad(this.mPageSize, mCurrentPage);
						} else {
							// No, just get the next page of data
							onLoad(mCurrentPage);
						} // end if
					} // end if
				} // end if
			} // end synchronized
		} else if (dy < 0) {
			// yes, we are scrolling UP the list of items
			// Lock our object for synchronization
			synchronized (this) {
				// are we already loading more data?
				if (mLoading == false) {
					// No, get the first page visible in the view
					firstVisibleItem = this.mLinearLayoutManager.findFirstVisibleItemPosition();

					// Calculate the page before the previous page of data
					int totalCount = mCurrentPage - mMaxVisiblePages;

					// Does an earlier page of data exist?
					if (firstVisibleItem == 0 && totalCount > 0) {
						// We have reached the first page of data
						// Set the flag we are loading more data
						mLoading = true;

						// Get the earlier page of data
						onLoadPrev(totalCount, this.mPageSize);

						// Decrement the current page count
						--this.mCurrentPage;
					} // end if
				} // end if
			} // end synchronized
		} // end if
	} // end onScrolled( )

	// Local class fields
	private int mPageSize;
	/**
	 * Compared with the page before increment. A value of zero or less sends every load through
	 * onPruneAndLoad.
	 */
	private int mMaxVisiblePages;
	/**
	 * Set before any callback runs and cleared only through setLoading(). Until then paging stops
	 * in both directions.
	 */
	private boolean mLoading;
	/**
	 * Only dy is inspected, so positions are read as a vertical list.
	 */
	private LinearLayoutManager mLinearLayoutManager;

} // end class
