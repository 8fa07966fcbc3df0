package org.velmevio.idiscipleapp.activity.contentproviders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.activity.fragment.FilterActivity;
import org.velmevio.idiscipleapp.activity.fragment.TrayItemBaseFragment;
import org.velmevio.idiscipleapp.controllers.adapter.FeedExploreAdapter;
import org.velmevio.idiscipleapp.controllers.adapter.IFeedAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.Author;
import org.velmevio.idiscipleapp.models.EnumTrayItemSort;
import org.velmevio.idiscipleapp.models.PostRequest;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.TrayItemFilter;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IPostsServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.ScreenUtil;

/**
 * This fragment displays a header with name and image, followed by a description.
 * Following that is the Feed section with a search field and list.
 */
public class AuthorDetailFragment extends TrayItemBaseFragment {
    // Tag is just the simple class name.
    private static final String TAG = AuthorDetailFragment.class.getSimpleName();

    /**
     * Arguments passed in to the activity.
     */
    private static final String ARG_AUTHOR = "ARG_AUTHOR";
    /**
     * Extra margin (dp) added below the description when collapsing the header.
     */
    public static final int HEADER_MARGIN = 20;

    public static final int ANIM_HEADER_DURATION = 400;
    private static final int STATE_RESET_DELAY_MILLIS = 1000;

    // Trays
    /**
     * Array list of displayed tray items.
     */
    private ArrayList<TrayItem> mList;
    /**
     * Adapter that updates the array list of displayed tray items.
     */
    private BaseAdapter mAdapter;

    private boolean isSearchRun;

    // Data, State and Config
    /**
     * Author variable, passed through the arg.
     */
    private Author mAuthor;
    /**
     * Selected bottom navigation section.
     */
    private int mNavSectionId = -1;

    private View mFragView;
    private ImageView mHeaderImageView;
    private TextView mDescriptionTextView;
    private RelativeLayout mContentLayout;
    private GestureDetector mGestureDetector;
    private View.OnTouchListener mGestureListener;
    private ImageView mExpandImageView;
    private ImageView mCollapseImageView;
    private boolean mIsLocked;
    private int mInitialListViewHt;
    private int mInitialContentHt;
    private boolean mIsMovingDown;
    private boolean mIsMovingUp;

    /**
     * Public call from the activity to get an instance of the fragment.
     */
    public static AuthorDetailFragment newInstance(final Author author,
                                                   final boolean bDisplayProviderSelectEvent) {
        AuthorDetailFragment fragment = new AuthorDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable(ARG_AUTHOR, author);
        fragment.setArguments(args);

        // The event is stored on the fragment now; its "name" value is supplied later by
        // getEventData().
        if (bDisplayProviderSelectEvent) {
            // log the content_providers_select_event
            storeLocalEvent(fragment, "content_providers_select_event");
        }
        return fragment;
    }

    // Fragment Method overrides

    /**
     * Called on create.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // Shared by the header image and the header layout so an upward fling on either collapses
        // the header.
        mGestureDetector = new GestureDetector(getContext(), new LocalGestureDetector());
        mGestureListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        };
    }

    /**
     * Called when view is created.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                                   final Bundle savedInstanceState) {
        Log.d(TAG, "onCreateView()");
        mFragView = inflater.inflate(R.layout.fragment_author_detail, container, false);

        // mAuthor is assigned only here, so getEventData() and the configure methods need this to
        // run first.
        mAuthor = (Author) getArguments().getSerializable(ARG_AUTHOR);

        setView(mFragView);
        ListView listView = (ListView) mFragView.findViewById(R.id.list_feed);
        setListView(listView);
        setLoadingView((TextView) mFragView.findViewById(R.id.loading));
        mList = new ArrayList<TrayItem>();
        setList(mList);
        mAdapter = getAdapter(mList);
        setAdapter(mAdapter);

        // search() later resets the page to 1 whenever the search term changes.
        setPostRequest(new PostRequest(1, 50));
        createLoadingDialog();

        setNoResults((TextView) mFragView.findViewById(R.id.author_det_search_no_records));

        // Header and description must be configured before any scroll or fling can call
        // animateHeaderUp(), which reads their views.
        configureHeader();
        configureDescription();
        configureSearchField(mFragView);

        setFilterListeners(mFragView);

        listView.setAdapter(mAdapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);

        return mFragView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        AnalyticsFacade analytic = AnalyticsFacade.INSTANCE;
        analytic.logScreenView(this.getBaseActivity(), "Content Provider");
    }

    /**
     * Overridden from BaseFragment: returns the data for the given event.
     */
    @Override
    public HashMap<String, Object> getEventData(final String eventName) {
        HashMap<String, Object> map = new HashMap<String, Object>();
        switch (eventName) {
            case "content_providers_select_event":
                // Only the provider select event carries data; any other event name gets null.
                map.put("name", mAuthor.getName());
                return map;
            default: return null;
        }
    }

    /**
     * Opens the detail page for the selected tray item and passes it in an extra parameter.
     */
    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View v, final int index, final long id) {
        Log.d(TAG, "onItemClick()");

        IFeedAdapter _adapter = (IFeedAdapter) adapterView.getAdapter();
        TrayItem trayItem = _adapter.getTrayItem(index);
        Intent intent = new Intent(getActivity(), FeedDetailActivity.class);
        intent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", (Serializable) trayItem);
        intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", mNavSectionId);
        intent.putExtra("org.velmevio.idiscipleapp.constants.postSource", "ContentProvider");
        // Store the content_providers_select_post_event as well for analytics.
        HashMap<String, Object> items = new HashMap<String, Object>();
        items.put("name", trayItem.getTitle());
        items.put("url", trayItem.getDetailsUrl());
        storeEvent(intent, "content_providers_select_post_event", items);
        startActivityForResult(intent, 5);
    }

    /**
     * Moves the header up once the list has been scrolled.
     */
    @Override
    protected final synchronized void onScrollNotify(final AbsListView view, final int firstVisibleItem,
                                                     final int visibleItemCount, final int totalItemCount) {
        Log.d(TAG, "onScroll()");
        // Collapses the header once the first row has scrolled off. The lock stops repeated
        // collapses while it is already up.
        if (firstVisibleItem > 0 && !mIsLocked) {
            animateHeaderUp();
        }
    }

    /**
     * Opens the filter page, flagged as an author search filter.
     */
    @Override
    public final void onFilter(final View v) {
        Log.d(TAG, "onFilter()");

        selectButton(R.id.filter_filter, R.drawable.ic_selected_media_filter);

        Intent intent = new Intent(getActivity(), FilterActivity.class);
        TrayItemFilter trayItemFilter = new TrayItemFilter();
        trayItemFilter.setMediaType(getPostRequest().getFilterBy());
        trayItemFilter.setSortBy(getPostRequest().getOrderBy());
        // Lets the filter page know whether a search term is active and that the search is limited
        // to this author.
        trayItemFilter.setIsSearchFilter(isSearchRun);
        trayItemFilter.setIsSearchAuthorFilter(true);
        intent.putExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories", (Serializable) trayItemFilter);
        intent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", getActivityTitle());
        intent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", mNavSectionId);
        storeEvent(intent, getFilterEventName());
        startActivityForResult(intent, 107);
    }

    /**
     * Sets the nav section id passed on to the detail and filter pages.
     */
    public void setNavSectionId(final int navSectionId) {
        mNavSectionId = navSectionId;
    }

    /**
     * This method is called when there are no results for the initial load.
     */
    @Override
    protected void onNoResults() {
        Log.d(TAG, "onNoResults");
    }

    /**
     * Returns the title shown on the filter page.
     */
    @Override
    protected final String getActivityTitle() {
        // The filter page shows this label rather than the author's name.
        return getResources().getString(R.string.sort_and_filter_by);
    }

    /**
     * Specifies the progressDialog message to show when loading the post listing.
     *
     * @return A string value representing the message specified to be progressDialog message.
     */
    @Override
    protected final String getLoadingText() {
        return getResources().getString(R.string.contributor_posts);
    }

    /**
     * Gets the adapter for the listview to display all the entries.
     */
    @Override
    public final BaseAdapter getAdapter(final List list) {
        return new FeedExploreAdapter(getContext(), list);
    }

    /**
     * Returns the default order for the requests for this activity.
     */
    @Override
    protected final EnumTrayItemSort getDefaultOrder() {
        // Matches the order search() sets: Relevance while a term is active, Popular otherwise.
        if (isSearchRun) {
            return EnumTrayItemSort.Relevance;
        } else {
            return EnumTrayItemSort.Popular;
        }
    }

    // Private Supporting Methods
    /**
     * Sets up the view and listeners to the header.
     */
    private void configureHeader() {
        // Content layout is the parent layout for both header and list view.
        mContentLayout = (RelativeLayout) mFragView.findViewById(R.id.author_det_content_layout);

        mHeaderImageView = (ImageView) mFragView.findViewById(R.id.author_det_image_header);
        mHeaderImageView.setOnTouchListener(mGestureListener);
        // Header images are cached on disk only, not in memory.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(false)
                .cacheOnDisc(true).build();

        if (mAuthor.getHeaderImageUrl() != null && mHeaderImageView != null) {
            ImageLoader.getInstance().displayImage(mAuthor.getHeaderImageUrl(), mHeaderImageView, options);
        }

        RelativeLayout headerLayout = (RelativeLayout) mFragView.findViewById(R.id.author_det_header_layout);
        headerLayout.setOnTouchListener(mGestureListener);

        RelativeLayout layoutExpandCollapse = (RelativeLayout) mFragView.findViewById(R.id.author_det_layout_expand_collapse);

        mExpandImageView = (ImageView) mFragView.findViewById(R.id.author_det_control_expand);
        mCollapseImageView = (ImageView) mFragView.findViewById(R.id.author_det_control_collapse);

        layoutExpandCollapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A locked header is collapsed, so the control expands it; otherwise it collapses.
                if (mIsLocked) {
                    // Raised before animating and cleared after STATE_RESET_DELAY_MILLIS. While it
                    // is set, animateHeaderUp() returns early, so scroll events during the expand
                    // cannot collapse the header again.
                    mIsMovingDown = true;
                    animateHeaderDown();
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsMovingDown = false;
                        }
                    }, STATE_RESET_DELAY_MILLIS);
                } else {
                    // While this is set, animateHeaderDown() returns early until the delay clears
                    // it.
                    mIsMovingUp = true;
                    animateHeaderUp();
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIsMovingUp = false;
                        }
                    }, STATE_RESET_DELAY_MILLIS);
                }
            }
        });
    }

    /**
     * Sets up the view and listeners to the search field.
     */
    private void configureSearchField(final View view) {
        Log.d(TAG, "configureSearchField()");

        final EditText searchField = (EditText) view.findViewById(R.id.author_det_edit_search);
        Context context = getContext();
        if (context != null) {
            AuthorListFragment.setSearchDrawable(context, searchField);
        }

        //Listens for the keyboard search action
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent e) {
                boolean isConsumed = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //hide the keyboard.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard before the search runs so the results list is not
                    // covered.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    String searchTerm = v.getText().toString();
                    //Send what is typed into the search field.
                    search(searchTerm);
                    isConsumed = true;
                }
                return isConsumed;
            }
        });

        //If no characters typed, then run search using blank.
        searchField.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Runs on every edit but acts only when the field becomes empty. Clearing the
                // field reloads the author's unfiltered posts; a non-empty term is sent only by
                // the keyboard search action.
                String searchTerm = searchField.getText().toString();
                if (searchTerm.equals("")) {
                    search("");
                }
            }

            @Override
            public void afterTextChanged(final Editable s) { }

            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) { }
        });
    }

    /**
     * Configures description.
     */
    private void configureDescription() {
        mDescriptionTextView = (TextView) mFragView.findViewById(R.id.author_det_description);
        // If there is a description assign it to the placeholder. Otherwise we hide the description.
        if (mAuthor.getDescription() == null || "".equals(mAuthor.getDescription())) {
            mDescriptionTextView.setVisibility(View.GONE);
        } else {
            // Pass the description;
            mDescriptionTextView.setText(mAuthor.getDescription());
            mDescriptionTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Move the header up / hides it. So this method is called when moving up.
     */
    private void animateHeaderUp() {
        // Ignored while an expand started by the control is still settling, so a scroll event does
        // not collapse the header right away.
        if (mIsMovingDown) {
            return;
        }
        // Collapses only start while unlocked, so the heights saved below are always the expanded
        // sizes that animateHeaderDown() restores.
        mIsLocked = true;
        mCollapseImageView.setVisibility(View.GONE);
        mExpandImageView.setVisibility(View.VISIBLE);
        ListView listView = getListView();
        int contentHt = listView.getHeight();
        int desriptionHt = mDescriptionTextView.getHeight();
        int headerLayoutHt = mContentLayout.getHeight();
        // This includes the description height plus the header image height.
        int headerHt = desriptionHt + mHeaderImageView.getHeight();

        // Include the extra margin if text included.
        if (mDescriptionTextView.length() > 0) {
            int dpMargin = ScreenUtil.dpToPx(getContext(), HEADER_MARGIN);
            headerHt += dpMargin;
        }
        // Saved before resizing so animateHeaderDown() can restore the exact pre-collapse sizes.
        mInitialContentHt = headerLayoutHt;
        mInitialListViewHt = contentHt;
        // Both views grow by the header height while the content layout is shifted up by that
        // amount, so the list fills the space the header gave up. Example: description 100px,
        // image 200px, margin 40px gives headerHt 340. A 900px content layout becomes 1240px and
        // is moved to y = -340, and a 500px list becomes 840px.
        modifyLayoutSizes(listView, headerLayoutHt + headerHt, contentHt + headerHt);

        mContentLayout.animate().y(-headerHt).setDuration(ANIM_HEADER_DURATION);
    }

    /**
     * Moves the header back down / shows it.
     */
    private void animateHeaderDown() {
        // Ignored while a collapse started by the control or a fling is still settling.
        if (mIsMovingUp) {
            return;
        }
        mIsLocked = false;
        mExpandImageView.setVisibility(View.GONE);
        mCollapseImageView.setVisibility(View.VISIBLE);
        mContentLayout.animate().y(0).setDuration(ANIM_HEADER_DURATION);
        // Re-applied so the description's visibility matches the current author data after
        // expanding.
        configureDescription();
        modifyLayoutSizes(getListView(), mInitialContentHt, mInitialListViewHt);
    }

    /**
     * Sets the heights of the content layout and the list view.
     */
    private void modifyLayoutSizes(final ListView listView, final int topHeight, final int viewHt) {
        //update the header
        ViewGroup.LayoutParams params = mContentLayout.getLayoutParams();
        // Heights are set in pixels and replace any match or wrap setting the layout had.
        params.height = topHeight;
        mContentLayout.setLayoutParams(params);
        mContentLayout.requestLayout();

        params = listView.getLayoutParams();
        params.height = viewHt;
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Reads the author's posts from the posts service.
     */
    @Override
    protected final WebServiceResponse<List<TrayItem>> readTrayItems() {
        Log.d(TAG, "readTrayItems()");

        //if not using any filters, set to null
        getPostRequest().setCategoryId(0);
        if (!isSearchRun) {
            // Outside a search the term is dropped, so reloads such as the next page or a filter
            // change do not reuse an old term.
            getPostRequest().setSearchBy(null);
        }
        if (mAuthor != null) {
            // Every request is limited to this author's posts by slug. Without an author, the slug
            // from an earlier request stays in place.
            getPostRequest().setContributorSlug(mAuthor.getSlug());
        }
        // Ask for the posts service.
        IPostsServices videoService = ServicesFactory.getService(IPostsServices.class);
        if (null != videoService) {
            WebServiceResponse<List<TrayItem>> response = videoService.searchByParams(getPostRequest(), getActivity(), this);
            return response;
        }
        // Null when the posts service is unavailable.
        return null;
    }

    /**
     * Runs a search among the author's posts with the given term.
     */
    public final void search(final String searchTermIn) {
        Log.d(TAG, "search()");
        // Old results are cleared and the adapter notified first, so the list is empty while the
        // new request loads.
        mList.clear();
        mAdapter.notifyDataSetChanged();
        String searchTerm = null;

        // A null term is treated like an empty one: the plain feed ordered by Popular.
        if (searchTermIn != null) {
            searchTerm = searchTermIn.trim();
        }

        //If a new search, reset category and page 1.
        getPostRequest().setCategoryId(0);
        // A new term always starts over at page 1.
        getPostRequest().setPage(1);

        //If text is empty, order by popular, otherwise order by relevance
        if (searchTerm == null || searchTerm.equals("")) {
            isSearchRun = false;
            getPostRequest().setOrderBy(EnumTrayItemSort.Popular);
            getPostRequest().setSearchBy(null);
            Log.d(TAG, "search():orderBy=Popular, searchBy=null");
        } else {
            isSearchRun = true;
            getPostRequest().setSearchBy(searchTerm);
            getPostRequest().setOrderBy(EnumTrayItemSort.Relevance);
            Log.d(TAG, "blank search term, orderBy=Relevance");
        }
        if (mAuthor != null) {
            getPostRequest().setContributorSlug(mAuthor.getSlug());
        }
        requestTrayItems();
        setIsDataSetJustLoaded(true);
    }

    @Override
    protected String getFilterEventName() {
        return "content_providers_use_filters_event";
    }

    @Override
    protected final boolean isShowError() {
        return true;
    }

    /**
     * Just negate the showing the tutorial.
     */
    @Override
    protected void showTutorialIfNeeded() {

    }

    /**
     * Gesture detector for the header that moves the header up on an upward fling.
     */
    private class LocalGestureDetector extends GestureDetector.SimpleOnGestureListener {
        private static final int SWIPE_MIN_DISTANCE = 100;
        private static final int SWIPE_THRESHOLD_VELOCITY = 100;
        @Override
        public boolean onDown(final MotionEvent e) {
            // Returning true claims the gesture so the detector keeps receiving the events it
            // needs to report a fling.
            return true;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
            try {
                // Only moves of more than 100px with e1 below e2 count as an upward swipe.
                if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
                    // Swiping up
                    if (!mIsLocked) {
                        // Blocks animateHeaderDown() for STATE_RESET_DELAY_MILLIS so the collapse
                        // is not undone right away.
                        mIsMovingUp = true;
                        animateHeaderUp();
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mIsMovingUp = false;
                            }
                        }, STATE_RESET_DELAY_MILLIS);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false leaves the event unconsumed even after a collapse.
            return false;
        }
    }
}
