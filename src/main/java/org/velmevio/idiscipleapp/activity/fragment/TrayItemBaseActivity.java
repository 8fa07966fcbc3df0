/*
 * Lists tray items with infinite scroll, four media-type filter buttons and a separate filter
 * screen. A single PostRequest holds the page, filter, order and search; onResume, the filter
 * buttons and the scroll listener reset or advance it and call requestTrayItems. That method asks
 * the subclass's readTrayItems to start a fetch and treats a non-null return as an immediate
 * error. Results are handled in onTaskResponse, which appends the page to the list, updates the
 * no-records label and the end-of-list flag, and clears the loading flag. Subclasses supply the
 * adapter, which must implement IFeedAdapter because item clicks and filtering cast to it.
 */
package org.velmevio.idiscipleapp.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.IEventHandling;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.controllers.adapter.IFeedAdapter;
import org.velmevio.idiscipleapp.models.EnumTrayItemSort;
import org.velmevio.idiscipleapp.models.PostRequest;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.TrayItemFilter;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.ResourceUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public abstract class TrayItemBaseActivity extends TrayItemActivity
        implements ITaskResponseListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private final static String TAG = "TrayItemBaseActivity";
    /**
     * Page size passed to the PostRequest; each page request asks for this many items.
     */
    private final static int PAGE_SIZE = 50;
    private final static String LOG = "TrayItemBaseActivity";
    /**
     * The next page is requested once fewer than this many screenfuls of items remain from the
     * first visible row.
     */
    private final static int SCROLL_TO_END = 3;

    private BaseAdapter _adapter;
    private ArrayList<TrayItem> _list;
    private ListView _listView;
    private ProgressDialogFragment _progress;
    private TextView _loadingView;
    /**
     * True after a response with no items; it stops onScroll from requesting further pages.
     */
    private boolean _isEndOfList = false;
    /**
     * True from the start of a request until its response or failure, so scrolling cannot start a
     * second overlapping load.
     */
    private boolean _isLoading = false;
    /**
     * Marks a load started by a filter button, so onTaskResponse sends the filter event once for
     * it and then clears the mark.
     */
    private boolean _isRetrieveForFilter;
    /**
     * Last parsed response, read by populate.
     */
    private WebServiceResponse<List<TrayItem>> _data;
    private PostRequest _postRequest;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.panel_tray_item_activity);

        setTitleTextWithBack(getActivityTitle());

        _listView = (ListView) findViewById(R.id.list_feed);
        _loadingView = (TextView) findViewById(R.id.loading);
        _list = new ArrayList<>();
        _adapter = getAdapter(_list);
        // Paging starts at page 1.
        _postRequest = new PostRequest(1, PAGE_SIZE);
        _listView.setAdapter(_adapter);
        _listView.setOnScrollListener(this);

        _listView.setOnItemClickListener(this);

        findViewById(R.id.filter_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterAll(v);
            }
        });

        findViewById(R.id.filter_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterPage(v);
            }
        });

        findViewById(R.id.filter_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterAudio(v);
            }
        });

        findViewById(R.id.filter_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterVideo(v);
            }
        });

        findViewById(R.id.filter_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilter(v);
            }
        });

        ButterKnife.bind(this);

        loadBottomNav(R.id.action_overflow);
    }

    @Override
    public void onResume() {
        // Every resume reloads from page 1, including the return from the filter screen.
        // onActivityResult runs before onResume, so a new filter and order take effect in this
        // reload.
        _list.clear();
        _adapter.notifyDataSetChanged();
        getPostRequest().setPage(1);

        // The default order is applied only when none is set, so a sort chosen on the filter
        // screen survives later resumes.
        if (getPostRequest().getOrderBy() == null) {
            getPostRequest().setOrderBy(getDefaultOrder());
        }

        requestTrayItems();

        super.onResume();
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        notifyOnActivityResultCalled();

        if (handleUpstreamReturn(resultCode, data)) {

        } else {

            switch (resultCode) {
                // Only a result code of 107 is read as a filter choice, so the filter screen must
                // finish with that code, not just be started with it.
                case 107: {
                    TrayItemFilter filter;

                    filter = (TrayItemFilter) data.getSerializableExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories");

                    if (filter.getMediaType() == null) {
                        getPostRequest().setFilterBy(null);
                    } else {
                        getPostRequest().setFilterBy(filter.getMediaType());
                    }

                    // No reload happens here; the onResume that follows fetches with the new
                    // settings.
                    getPostRequest().setOrderBy(filter.getSortBy());
                    break;
                }

                default: {
                    break;
                }
            }
        }
    }

    private void requestTrayItems() {
        requestTrayItems(true);
    }

    private void requestTrayItemsForFilter() {
        _isRetrieveForFilter = true;

        requestTrayItems(true);
    }

    /**
     * Returns true when the fetch has started and false after an immediate error, so onScroll can
     * undo its page step.
     */
    private boolean requestTrayItems(boolean showDialog) {
        boolean result;

        Log.d(LOG, String.format("Loading [page/filter/order]: %d/%s/%s.",
                getPostRequest().getPage(), getPostRequest().getFilterBy(), getPostRequest().getOrderBy()));

        _isLoading = true;
        // Scroll loads pass false and show the bottom loading label instead of a dialog.
        _progress = showDialog ? DialogUtil.createProgressDialog(this) : null;

        WebServiceResponse<List<TrayItem>> response = readTrayItems();

        // A non-null response from readTrayItems means failure: the dialog is closed, its status
        // is shown as an error and loading is reset.
        if (response != null) {
            hideLoadingDialog();
            Utilities.showErrorDialog(response.getStatus(), this);
            _isLoading = false;
            result = false;
        } else {
            showTutorialIfNeeded();
            result = true;
        }

        return result;
    }

    private void hideLoadingDialog() {
        if (_progress != null) {
            // Errors thrown while dismissing are logged and not passed on.
            try {
                _progress.dismiss();
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
            }
        }
    }

    private void showLoadingLabel() {
        _loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingLabel() {
        _loadingView.setVisibility(View.GONE);
    }

    @Override
    public final void onTaskResponse(String response, Object optionalData) {
        _data = Utilities.processResponse(response, _progress, this,
                GsonUtilities.getTrayItemResponseType(), isShowError(), false);

        // An empty page, a null body or a failed parse all end the list. For example, a page 4
        // that returns 0 items stops onScroll from asking for page 5.
        _isEndOfList = _data == null || _data.getData() == null || _data.getData().size() < 1;

        hideLoadingLabel();
        populate();
        // After every load the adapter's filter is reset to a new empty TrayItemFilter.
        applyFilter();

        _isLoading = false;

        if (_isRetrieveForFilter) {
            sendOnFilterEvent();
            _isRetrieveForFilter = false;
        }
    }

    /**
     * Must start the fetch for the current PostRequest and return null, or return a response whose
     * status is shown as an error.
     */
    protected abstract WebServiceResponse<List<TrayItem>> readTrayItems();
    protected abstract BaseAdapter getAdapter(List<TrayItem> result);
    protected abstract String getActivityTitle();
    protected abstract EnumTrayItemSort getDefaultOrder();
    protected abstract void showTutorialIfNeeded();
    protected abstract boolean isShowError();

    /**
     * Override if section not home (default).
     */
    protected int getNavSection() {
        return R.id.action_home;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, final View v, int position, long l) {
        // The adapter must implement IFeedAdapter to map the position to a tray item; disabled
        // items ignore clicks.
        TrayItem trayItem = ((IFeedAdapter) parent.getAdapter()).getTrayItem(position);

        if (trayItem.isEnabled()) {
            Intent detailsIntent = new Intent(this, FeedDetailActivity.class);

            detailsIntent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", trayItem);
            detailsIntent.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", getNavSection());

            String postSource = getPostLoadingSource();

            if (postSource != null) {
                detailsIntent.putExtra("org.velmevio.idiscipleapp.constants.postSource", postSource);
            }

            HashMap<String, Object> eventProperties = new HashMap<>();
            eventProperties.put("name", trayItem.getTitle());
            eventProperties.put("url", trayItem.getDetailsUrl());

            storeEvent(detailsIntent,"life_themes_select_post_event", eventProperties );

            // Opens the detail screen with request code 2; onActivityResult only acts on result
            // code 107.
            startActivityForResult(detailsIntent, 2);
        }
    }


    /**
     * Each filter button highlights itself, clears the list, returns to page 1, sets the media
     * filter and reloads with a dialog.
     */
    public final void onFilterAll(View v) {
        selectButton(R.id.filter_all, R.drawable.ic_selected_media_filter);

        _list.clear();
        _adapter.notifyDataSetChanged();
        getPostRequest().setPage(1);
        getPostRequest().setFilterBy(null);
        requestTrayItemsForFilter();
    }

    public final void onFilterPage(View v) {
        selectButton(R.id.filter_page, R.drawable.ic_selected_media_text);

        _list.clear();
        _adapter.notifyDataSetChanged();
        getPostRequest().setPage(1);
        // The filter screen later receives these media-type strings through getFilterBy.
        getPostRequest().setFilterBy("Article");
        requestTrayItemsForFilter();
    }

    public final void onFilterAudio(View v) {
        selectButton(R.id.filter_audio, R.drawable.ic_selected_media_audio);

        _list.clear();
        _adapter.notifyDataSetChanged();
        getPostRequest().setPage(1);
        getPostRequest().setFilterBy("Audio");
        requestTrayItemsForFilter();
    }

    public final void onFilterVideo(View v) {
        selectButton(R.id.filter_video, R.drawable.ic_selected_media_video);

        _list.clear();
        _adapter.notifyDataSetChanged();
        getPostRequest().setPage(1);
        getPostRequest().setFilterBy("Video");
        requestTrayItemsForFilter();
    }

    /**
     * Only opens the filter screen with the current state; nothing is fetched until the result
     * arrives and onResume runs.
     */
    public final void onFilter(View v) {
        selectButton(R.id.filter_filter, R.drawable.ic_selected_media_filter);

        Intent i = new Intent(this, FilterActivity.class);
        TrayItemFilter filter = new TrayItemFilter();
        filter.setMediaType(getPostRequest().getFilterBy());
        filter.setSortBy(getPostRequest().getOrderBy());
        // Tells the filter screen whether a search term is active.
        filter.setIsSearchFilter(getPostRequest().getSearchBy() != null);

        i.putExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories", filter);
        i.putExtra("org.velmevio.idiscipleapp.constants.tray_item", getActivityTitle());
        i.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", getNavSection());

        storeEvent(i,"life_themes_use_filters_event");

        startActivityForResult(i, 107);
    }

    private void sendOnFilterEvent() {
        sendEvent(getBaseContext(), IEventHandling.EventType.APPLICATION,"life_themes_use_filters_event");
    }

    private void applyFilter()
    {
        if(_listView != null){
            IFeedAdapter adapter = (IFeedAdapter) _listView.getAdapter();
            if (adapter != null) {
                adapter.setFilter(new TrayItemFilter());
            }
        }
    }

    private void populate() {
        TextView mQueryView = (TextView) findViewById(R.id.search_no_records);

        // The no-records label is shown only when both the current list and the new page are
        // empty, and populate stops there.
        if (!_list.isEmpty() || ((_data != null) && (_data.getData() != null) && (_data.getData().size() > 0))) {
            mQueryView.setVisibility(View.GONE);
        } else {
            mQueryView.setVisibility(View.VISIBLE);

            return;
        }

        // When earlier items exist but this response has no data, the list is left as it is.
        if (_data == null || _data.getData() == null) {
            return;
        }

        _list.addAll(_data.getData());
        _adapter.notifyDataSetChanged();
    }

//
//  Infinite scroll
//
    @Override
    public final void onScroll(AbsListView view, int first, int visible, int total) {
        // Example: 100 items loaded, first is 80 and visible is 10; left is 20, under 30, so page
        // 3 is requested.
        int left = _list.size() - first;
        int leftLimit = visible * SCROLL_TO_END;

        if (_isEndOfList) {
            // Ignore as a list is fully loaded.
            Log.d(LOG, "onScroll ignored, end of list.");
        } else if (_isLoading) {
            Log.d(LOG, "onScroll ignored, loading in progress.");
        } else if (first < 1) {
            Log.d(LOG, "onScroll ignored, top of the list.");
        } else {
            if (left < leftLimit) {
                getPostRequest().setPage(getPostRequest().getPage() + 1);

                if (requestTrayItems(false)) {
                    showLoadingLabel();
                } else {
                    // On failure the page is stepped back, so the next scroll retries the same
                    // page.
                    getPostRequest().setPage(getPostRequest().getPage() - 1);
                }
            }

            Log.d(LOG, String.format("Item [first/visible/total/left/leftLimit]: %d/%d/%d/%d/%d",
                    first, visible, total, left, leftLimit));
        }
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int state) {
        Log.d(LOG, "call onScrollStateChanged(...)");
    }

    private void selectButton(int buttonResId, int drawableResId) {
        deselectAll();
        setButtonImage(buttonResId, drawableResId);
    }

    private void setButtonImage(int buttonResId, int drawableResId) {
        ((ImageView) findViewById(buttonResId)).setImageDrawable(ResourceUtil.getDrawable(this, drawableResId));
    }

    /**
     * Resets all five buttons to their unselected icons; filter_all and filter_filter share the
     * same icon.
     */
    private void deselectAll() {
        setButtonImage(R.id.filter_all, R.drawable.ic_media_filter);
        setButtonImage(R.id.filter_audio, R.drawable.ic_media_audio);
        setButtonImage(R.id.filter_filter, R.drawable.ic_media_filter);
        setButtonImage(R.id.filter_page, R.drawable.ic_media_text);
        setButtonImage(R.id.filter_video, R.drawable.ic_media_video);
    }

    /**
     * The shared request state that every load reads; a value passed to setPostRequest has its
     * page reset to 1 on the next resume.
     */
    public final PostRequest getPostRequest() {
        return _postRequest;
    }

    public final void setPostRequest(PostRequest value) {
        _postRequest = value;
    }
}
