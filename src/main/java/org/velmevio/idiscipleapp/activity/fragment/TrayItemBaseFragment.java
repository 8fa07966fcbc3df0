/*
 * Shows a paged list of tray items. Each resume clears the list and requests page 1, and scrolling
 * near the end requests the next page. Results arrive through onTaskResponse and are appended to
 * the shared list behind the adapter. Subclasses supply the adapter, the read call through
 * readTrayItems, the default sort and the event name; a non-null return from readTrayItems is an
 * immediate failure. The one PostRequest carries page, filter and order between all paths. The
 * filter buttons change it and restart from page 1, while a result from the filter screen only
 * changes it and relies on the following onResume to reload.
 */
package org.velmevio.idiscipleapp.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseActivity;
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
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public abstract class TrayItemBaseFragment extends TrayItemFragment implements ITaskResponseListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
    private static final String TAG = "TrayItemBaseActivity";
    /**
     * Multiplier on the visible row count: the next page is requested once fewer than three
     * screens of rows remain from the first visible row onward.
     */
    private static final int SCROLL_TO_END = 3;
    /**
     * Passed with page 1 when the PostRequest is built, and open to subclasses.
     */
    protected static final int PAGE_SIZE = 50;

    private View _view;
    private ListView _listView;
    private TextView _loadingView;
    private TextView _noResults;
    private BaseAdapter _adapter;
    /**
     * Latest deserialized response; populate appends its data to _list, and a null or empty one
     * marks the end of paging.
     */
    private WebServiceResponse<List<TrayItem>> _data;
    /**
     * Backing list shared with the adapter made in onCreateView; it is cleared and refilled in
     * place, so the adapter must be notified after every change.
     */
    private ArrayList<TrayItem> _list;
    private ProgressDialogFragment _progress;

    /**
     * Holds page, filter, order and search for the next read; runSearch, the filter handlers,
     * onActivityResult and onScroll all change it.
     */
    private PostRequest _postRequest;

    /**
     * Set when a read starts, and cleared on failure or in onTaskResponse; onScroll ignores
     * scrolling while it is set, so only one page is in flight.
     */
    private boolean _isLoading = false;
    /**
     * Recomputed only in onTaskResponse: true when the latest response had no items, which stops
     * onScroll from asking for more pages.
     */
    private boolean _isEndOfList = false;
    /**
     * Set when a filter changes; the next response uses it to scroll back to the top and mark the
     * data set as just loaded.
     */
    private boolean _isFilterJustLoaded;
    // If this is true, we're essentially loading the page for the first time with the filter on.
    // We need the differentiation.
    private boolean _isRetrieveForFilter;
    /**
     * Raised after a filter-triggered load completes; nothing here clears it except
     * setIsDataSetJustLoaded.
     */
    private boolean _isDataSetJustLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list, adapter and PostRequest are recreated with each view, so paging and filter
        // state restart whenever the view is rebuilt.
        _view = inflater.inflate(R.layout.panel_tray_item_fragment, container, false);
        _listView = _view.findViewById(R.id.list_feed);
        _loadingView = _view.findViewById(R.id.loading);

        _list = new ArrayList<TrayItem>();

        // The adapter wraps _list itself, so the addAll and notifyDataSetChanged in populate are
        // how new rows appear.
        _adapter = getAdapter(_list);
        _postRequest = new PostRequest(1, PAGE_SIZE);

        _listView.setAdapter(_adapter);
        _listView.setOnScrollListener(this);
        _listView.setOnItemClickListener(this);

        // Runs before the filter buttons are wired; the default does nothing.
        createLoadingDialog();
        _noResults = _view.findViewById(R.id.search_no_records);
        setFilterListeners(_view);
        return _view;
    }

    @Override
    public void onResume() {
        // Runs a fresh search on every resume, including on return from the filter or detail
        // screen, which discards rows already paged in. This is also how a filter from
        // onActivityResult takes effect, since Android delivers that result before onResume.
        runSearch();
        super.onResume();
    }

    protected ProgressDialogFragment getProgress() {
        return _progress;
    }

    public final ListView getListView() {
        return _listView;
    }

    protected final ArrayList<TrayItem> getList() {
        return _list;
    }

    public final BaseAdapter getAdapter() {
        return _adapter;
    }

    public final void setAdapter(BaseAdapter adapter) {
        _adapter = adapter;
    }

    public final void setList(ArrayList<TrayItem> list) {
        _list = list;
    }

    public final void setListView(ListView listView) {
        _listView = listView;
    }

    public final void setLoadingView(TextView loadingView) {
        _loadingView = loadingView;
    }

    public final void setNoResults(TextView noResults) {
        _noResults = noResults;
    }

    public final void setProgress(ProgressDialogFragment progress) {
        _progress = progress;
    }

    public final void setView(View view) {
        _view = view;
    }

    public abstract BaseAdapter getAdapter(List<TrayItem> list);

    protected void createLoadingDialog() {
    }

    protected abstract String getLoadingText();

    protected abstract boolean isShowError();

    protected abstract EnumTrayItemSort getDefaultOrder();

    protected abstract WebServiceResponse<List<TrayItem>> readTrayItems();

    public final boolean isDataSetJustLoaded() {
        return _isDataSetJustLoaded;
    }

    public final void setIsDataSetJustLoaded(boolean mIsJustLoaded) {
        _isDataSetJustLoaded = mIsJustLoaded;
    }

    /**
     * Clearing and notifying first keeps stale rows off screen while page 1 loads. The default
     * order is applied only when none is set, so a sort chosen on the filter screen survives.
     */
    protected void runSearch() {
        _list.clear();
        _adapter.notifyDataSetChanged();
        getPostRequest().setPage(1);

        if (getPostRequest().getOrderBy() == null) {
            getPostRequest().setOrderBy(getDefaultOrder());
        }

        requestTrayItems();
    }

    protected abstract void showTutorialIfNeeded();

    protected final void setFilterListeners(View view) {
        view.findViewById(R.id.filter_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterAll(v);
            }
        });

        view.findViewById(R.id.filter_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterPage(v);
            }
        });

        view.findViewById(R.id.filter_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterAudio(v);
            }
        });

        view.findViewById(R.id.filter_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterVideo(v);
            }
        });

        view.findViewById(R.id.filter_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilter(v);
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        TrayItemFilter mFilter;
        // Only the result code is checked, so any child returning code 107 with the
        // selectedsubcategories extra updates filter and order.
        switch (resultCode) {
            case 107:
                mFilter = (TrayItemFilter)data.getSerializableExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories");

                // Both branches store the media type, so a null type clears the filter.
                if (mFilter.getMediaType() == null) {
                    getPostRequest().setFilterBy(null);
                } else {
                    getPostRequest().setFilterBy(mFilter.getMediaType());
                }

                getPostRequest().setOrderBy(mFilter.getSortBy());
                // No read is started here; the following onResume runs runSearch with the new
                // filter and order, and this flag makes that response scroll to the top.
                _isFilterJustLoaded = true;
                break;
        }
    }

    /**
     * Full load with the progress dialog shown, as used by runSearch.
     */
    protected final void requestTrayItems() {
        requestTrayItems(true);
    }

    /**
     * Used to occasionally load data as the user scrolls through them.
     */
    private boolean requestTrayItems(boolean isProgressVisible) {
        Log.d(TAG, String.format("Loading [page/filter/order]: %d/%s/%s.", getPostRequest().getPage(), getPostRequest().getFilterBy(), getPostRequest().getOrderBy()));

        // Marked as loading before the read, so a scroll event in the meantime is ignored.
        _isLoading = true;
        // A background page load passes false and leaves _progress null; onScroll shows the inline
        // loading label instead.
        _progress = isProgressVisible ? DialogUtil.createProgressDialog(getBaseActivity()) : null;

        WebServiceResponse<List<TrayItem>> r;
        // A null result means the read was started. Any other value is an immediate failure whose
        // status is shown, and the false return lets onScroll undo its page increment.
        r = readTrayItems();
        if (r != null) {
            _isLoading = false;
            hideLoadingDialog();
            Utilities.showErrorDialog(r.getStatus(), getActivity());
            return false;
        }

        // On success _isLoading stays true until onTaskResponse clears it.
        showTutorialIfNeeded();
        return true;
    }

    /**
     * Exceptions from dismiss are logged, not propagated, so the failure path still reaches its
     * return.
     */
    private void hideLoadingDialog() {
        if (_progress != null) {
            try {
                _progress.dismiss();
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    private void showLoadingLabel() {
        _loadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoadingLabel() {
        _loadingView.setVisibility(View.GONE);
    }

    /**
     * Deserialize the response and apply it to the adapter.
     */
    @Override
    public final void onTaskResponse(String result, Object data) {
        // _progress is handed to processResponse with the error-display choice from isShowError.
        _data = Utilities.processResponse(result, _progress, getActivity(), GsonUtilities.getTrayItemResponseType(), isShowError(), false);
        // An empty or missing page ends paging; for example, if page 3 returns zero items, later
        // scrolls no longer request page 4.
        _isEndOfList = (_data == null || _data.getData() == null || _data.getData().size() < 1);

        hideLoadingLabel();
        populate();
        // Runs after populate, so the adapter's filter is reset once the new rows are in.
        applyFilter();

        // Cleared here, after the rows are added, which re-enables paging in onScroll.
        _isLoading = false;

        // The first response after a filter change jumps to the top of the list and raises the
        // just-loaded flag.
        if (_isFilterJustLoaded) {
            _isFilterJustLoaded = false;
            _isDataSetJustLoaded = true;
            getListView().setSelection(0);
        }

        // Only loads started by a filter button send the filter event, and the flag is reset so
        // later pages don't send it again.
        if (_isRetrieveForFilter) {
            sendOnFilterEvent();
            _isRetrieveForFilter = false;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        IFeedAdapter adapter;
        TrayItem trayItem;
        Intent intentFeedDetail;

        // The list's adapter must implement IFeedAdapter. Disabled items are ignored, and the nav
        // selection is added only when the host is a BaseActivity.
        adapter = (IFeedAdapter)parent.getAdapter();
        trayItem = adapter.getTrayItem(position);

        if (trayItem.isEnabled()) {
            intentFeedDetail = new Intent(getActivity(), FeedDetailActivity.class);
            intentFeedDetail.putExtra("org.velmevio.idiscipleapp.constants.tray_item", trayItem);

            if (getBaseActivity() instanceof BaseActivity) {
                intentFeedDetail.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item",  ((BaseActivity)getBaseActivity()).getBottomNavSelection());
            }

            String loadingSource = getPostLoadingSource();

            if (loadingSource != null) {
                intentFeedDetail.putExtra("org.velmevio.idiscipleapp.constants.postSource", loadingSource);
            }

            startActivityForResult(intentFeedDetail, 2);
        }
    }

    /**
     * Each filter button resets to page 1 with an emptied list, sets filterBy (null for all,
     * otherwise a media type string) and reads at once, unlike onActivityResult, which waits for
     * onResume.
     */
    public final void onFilterAll(View button) {
        selectButton(R.id.filter_all, R.drawable.ic_selected_media_all);
        _list.clear();
        _adapter.notifyDataSetChanged();
        getPostRequest().setPage(1);
        getPostRequest().setFilterBy(null);
        _isFilterJustLoaded = true;
        requestTrayItemsForFilter();
    }

    public final void onFilterPage(View button) {
        selectButton(R.id.filter_page, R.drawable.ic_selected_media_text);
        _list.clear();
        _adapter.notifyDataSetChanged();
        getPostRequest().setPage(1);
        getPostRequest().setFilterBy("Article");
        _isFilterJustLoaded = true;
        requestTrayItemsForFilter();
    }

    /**
     * Flags the load so that its response sends the filter event once.
     */
    private void requestTrayItemsForFilter() {
        _isRetrieveForFilter = true;
        requestTrayItems(true);
    }

    public final void onFilterAudio(View button) {
        selectButton(R.id.filter_audio, R.drawable.ic_selected_media_audio);
        _list.clear();
        _adapter.notifyDataSetChanged();
        getPostRequest().setPage(1);
        getPostRequest().setFilterBy("Audio");
        _isFilterJustLoaded = true;
        requestTrayItemsForFilter();
    }

    public final void onFilterVideo(View button) {
        selectButton(R.id.filter_video, R.drawable.ic_selected_media_video);
        _list.clear();
        _adapter.notifyDataSetChanged();
        getPostRequest().setPage(1);
        getPostRequest().setFilterBy("Video");
        _isFilterJustLoaded = true;
        requestTrayItemsForFilter();
    }

    public void onFilter(View button) {
        selectButton(R.id.filter_filter, R.drawable.ic_selected_media_filter);

        // Passes the current filter and order to FilterActivity, with isSearchFilter true whenever
        // a search term is set. The title travels under the tray_item key, and code 107 matches
        // the result code handled in onActivityResult.
        Intent intent = new Intent(getActivity(), FilterActivity.class);
        TrayItemFilter mFilter = new TrayItemFilter();
        mFilter.setMediaType(getPostRequest().getFilterBy());
        mFilter.setSortBy(getPostRequest().getOrderBy());
        mFilter.setIsSearchFilter(getPostRequest().getSearchBy() != null);

        intent.putExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories", mFilter);
        intent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", getActivityTitle());

        String filterString = getFilterEventName();
        storeEvent(intent, filterString);

        startActivityForResult(intent, 107);
    }

    protected abstract String getActivityTitle();
    protected abstract String getFilterEventName();

    /**
     * Installs a new, default TrayItemFilter on the adapter after every response, so this fragment
     * narrows results through the request's filterBy. The adapter must implement IFeedAdapter.
     */
    private void applyFilter() {
        if (_listView != null) {
            IFeedAdapter adapter = (IFeedAdapter)_listView.getAdapter();

            if (adapter != null) {
                TrayItemFilter mFilter = new TrayItemFilter();
                adapter.setFilter(mFilter);
            }
        }
    }

    private void populate() {
        Log.d(TAG, "populate()");

        // No rows shown and none received: call onNoResults and show the empty label.
        if (_list.isEmpty() && (_data == null || _data.getData() == null || _data.getData().size() < 1)) {
            onNoResults();
            _noResults.setVisibility(View.VISIBLE);
            return;
        }

        _noResults.setVisibility(View.GONE);

        // Rows are already shown but nothing new arrived, which is the end of paging; the label is
        // hidden and the list is kept.
        if (_data == null || _data.getData() == null) {
            return;
        }

        // onListAdd sees the list before the new page is appended.
        onListAdd(_list);
        _list.addAll(_data.getData());
        _adapter.notifyDataSetChanged();
    }

    protected void onNoResults() {
    }

    protected void onListAdd(List<TrayItem> list) {
    }

    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Subclasses are told of every scroll, even when the guards below skip paging.
        onScrollNotify(absListView, firstVisibleItem, visibleItemCount, totalItemCount);

        // Rows from the first visible one to the end of the loaded list. With 50 rows loaded and
        // 10 visible, leftLimit is 30: at first visible 25 only 25 remain, so page 2 is requested;
        // at first visible 15, 35 remain and nothing happens.
        int itemsLeft = _list.size() - firstVisibleItem;

        int leftLimit = visibleItemCount * SCROLL_TO_END;

        if (_isEndOfList) {
            Log.d(TAG, "onScroll ignored, end of list.");
            return;
        }

        if (_isLoading) {
            Log.d(TAG, "onScroll ignored, loading in progress.");
            return;
        }

        // A list resting at its first row never triggers paging.
        if (firstVisibleItem < 1) {
            Log.d(TAG, "onScroll ignored, top of the list.");
            return;
        }

        if (itemsLeft < leftLimit) {
            // The page is advanced before the read so that readTrayItems sees it; a failed start
            // rolls it back so the same page is tried on the next scroll.
            getPostRequest().setPage(getPostRequest().getPage() + 1);

            showLoadingLabel();
            if (!requestTrayItems(false)) {
                getPostRequest().setPage(getPostRequest().getPage() - 1);
            }
        }

        Log.d(TAG, String.format("Item [first/visible/total/left/leftLimit]: %d/%d/%d/%d/%d", firstVisibleItem, visibleItemCount, totalItemCount, itemsLeft, leftLimit));
    }

    protected void onScrollNotify(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
        Log.d(TAG, "call onScrollStateChanged(...)");
    }

    /**
     * Resets all five filter icons to their unselected drawables, then marks only the pressed one.
     */
    protected final void selectButton(int idButton, int resourceId) {
        deselectAll();
        setButtonImage(idButton, resourceId);
    }

    private void setButtonImage(int idButton, int resourceId) {
        Drawable dDrawable;

        ImageView mButton = _view.findViewById(idButton);
        dDrawable = getResources().getDrawable(resourceId);
        mButton.setImageDrawable(dDrawable);
    }

    private void deselectAll() {
        setButtonImage(R.id.filter_all, R.drawable.ic_media_all);
        setButtonImage(R.id.filter_audio, R.drawable.ic_media_audio);
        setButtonImage(R.id.filter_filter, R.drawable.ic_media_filter);
        setButtonImage(R.id.filter_page, R.drawable.ic_media_text);
        setButtonImage(R.id.filter_video, R.drawable.ic_media_video);
    }

    private void sendOnFilterEvent() {
        String filterString = getFilterEventName();

        // No event is sent when the subclass gives no event name.
        if (filterString != null) {
            sendEvent(getBaseContext(), IEventHandling.EventType.APPLICATION, filterString);
        }
    }

    public final PostRequest getPostRequest() {
        return _postRequest;
    }

    public final void setPostRequest(PostRequest postRequest) {
        _postRequest = postRequest;
    }
}
