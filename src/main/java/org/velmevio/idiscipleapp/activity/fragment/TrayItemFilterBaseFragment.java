/*
 * Shows tray items loaded as a whole and filtered in the adapter. Each response is stored in
 * _data, a new adapter is built from it, and the current TrayItemFilter is handed to that adapter.
 * The filter buttons change the media type on the shared filter object, replace the progress
 * dialog and read again, so the filter is applied when that response arrives. A result from the
 * filter screen replaces the filter and reapplies it at once to the data already held. Nothing
 * reloads on resume, and there is no paging.
 */
package org.velmevio.idiscipleapp.activity.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.controllers.adapter.IFeedAdapter;
import org.velmevio.idiscipleapp.models.TrayItem;
import org.velmevio.idiscipleapp.models.TrayItemFilter;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

public abstract class TrayItemFilterBaseFragment extends TrayItemFragment implements ITaskResponseListener, AdapterView.OnItemClickListener {
    private View _view;
    private ListView _list;
    private TextView _noResults;
    private WebServiceResponse<List<TrayItem>> _data;
    private ProgressDialogFragment _progress;

    /**
     * Shared between the buttons, the filter screen and every adapter built in populate; it starts
     * as a default filter.
     */
    private TrayItemFilter _filter = new TrayItemFilter();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.panel_tray_item_fragment, container, false);

        _view.findViewById(R.id.filter_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterAll(v);
            }
        });

        _view.findViewById(R.id.filter_page).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterPage(v);
            }
        });

        _view.findViewById(R.id.filter_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterAudio(v);
            }
        });

        _view.findViewById(R.id.filter_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilterVideo(v);
            }
        });

        _view.findViewById(R.id.filter_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFilter(v);
            }
        });

        _list = _view.findViewById(R.id.list_feed);
        _noResults = _view.findViewById(R.id.search_no_records);
        
        // Created only when none exists, so a dialog from an earlier view of this fragment is
        // reused.
        if (_progress == null) {
            _progress = DialogUtil.createProgressDialog(getActivity());
        }

        WebServiceResponse<List<TrayItem>> r;
        // A non-null result means the read failed to start; its status is shown and the view is
        // still returned, with no rows.
        r = readTrayItems();

        if (r != null) {
            Utilities.showErrorDialog(r.getStatus(), getActivity());
        }

        return _view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        TrayItemFilter mFilter;
        // Only result code 107 is handled; the filter is swapped and reapplied to the current data
        // without a new read.
        switch (resultCode) {
            case 107:
                mFilter = (TrayItemFilter)data.getSerializableExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories");
                setFilter(mFilter);
                applyFilter();
                break;
        }
    }

    protected abstract WebServiceResponse<List<TrayItem>> readTrayItems();

    protected abstract BaseAdapter getAdapter(List<TrayItem> list);

    @Override
    public final void onTaskResponse(String result, Object data) {
        // Errors are always shown here, and the response replaces the previous data rather than
        // adding to it.
        _data = Utilities.processResponse(result, _progress, getActivity(), GsonUtilities.getTrayItemResponseType(), true, true);
        applyFilter();
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
        IFeedAdapter adapter;
        TrayItem trayItem;
        Intent intentFeedDetail;

        adapter = (IFeedAdapter)parent.getAdapter();
        trayItem = adapter.getTrayItem(position);

        // Disabled items produce no intent and the click is ignored; the nav section comes from
        // getNavSection, which subclasses can override.
        if (trayItem.isEnabled()) {
            intentFeedDetail = new Intent(getActivity(), FeedDetailActivity.class);

            intentFeedDetail.putExtra("org.velmevio.idiscipleapp.constants.tray_item", trayItem);
            intentFeedDetail.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", getNavSection());
        } else {
            intentFeedDetail = null;
        }

        if (intentFeedDetail == null) {
            return;
        }

        String loadingSource = getPostLoadingSource();

        if (loadingSource != null) {
            intentFeedDetail.putExtra("org.velmevio.idiscipleapp.constants.postSource", loadingSource);
        }

        startActivityForResult(intentFeedDetail, 2);
    }

    /**
     * Defaults to the home action id.
     */
    protected int getNavSection() {
        return R.id.action_home;
    }

    /**
     * Each button sets the shared filter's media type (null for all) and reads again; the return
     * of readTrayItems is not checked here, unlike in onCreateView.
     */
    public final void onFilterAll(View button) {
        selectButton(R.id.filter_all, R.drawable.ic_selected_media_all);
        setNewFilter(null);
        showProgressDialog();
        readTrayItems();
    }

    public final void onFilterPage(View button) {
        selectButton(R.id.filter_page, R.drawable.ic_selected_media_text);
        setNewFilter("Article");
        showProgressDialog();
        readTrayItems();
    }

    public final void onFilterAudio(View button) {
        selectButton(R.id.filter_audio, R.drawable.ic_selected_media_audio);
        setNewFilter("Audio");
        showProgressDialog();
        readTrayItems();
    }

    public final void onFilterVideo(View button) {
        selectButton(R.id.filter_video, R.drawable.ic_selected_media_video);
        setNewFilter("Video");
        showProgressDialog();
        readTrayItems();
    }

    public final void onFilter(View button) {
        selectButton(R.id.filter_filter, R.drawable.ic_selected_media_filter);

        // The filter object itself is sent with title and nav section; code 107 pairs with
        // onActivityResult.
        Intent i = new Intent(getActivity(), FilterActivity.class);

        i.putExtra("org.velmevio.idiscipleapp.constants.selectedsubcategories", getFilter());
        i.putExtra("org.velmevio.idiscipleapp.constants.tray_item", getActivityTitle());
        i.putExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", getNavSection());

        startActivityForResult(i, 107);
    }

    protected abstract String getActivityTitle();

    public final TrayItemFilter getFilter() {
        return _filter;
    }

    public final void setFilter(TrayItemFilter filter) {
        _filter = filter;
    }

    /**
     * populate builds a new adapter first, so the filter lands on that fresh adapter. Before any
     * response, _data is null and only an already set adapter gets the filter.
     */
    private void applyFilter() {
        populate();

        if (_list != null) {
            IFeedAdapter adapter = (IFeedAdapter)_list.getAdapter();

            if (adapter != null) {
                adapter.setFilter(getFilter());
            }
        }
    }

    private void populate() {
        // Returns if the fragment is detached or nothing has arrived; a non-null response must
        // carry a list, since getData() is used directly.
        if (getActivity() == null) { return; }
        if (_data == null) { return; }

        if (_data.getData().size() < 1) {
            _noResults.setVisibility(View.VISIBLE);
        } else {
            _noResults.setVisibility(View.GONE);
        }

        // A new adapter replaces the previous one on every response, and the click listener is set
        // again on the list.
        _list.setAdapter(getAdapter(_data.getData()));
        _list.setOnItemClickListener(this);
    }

    private void selectButton(int idButton, int resourceId) {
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

    /**
     * Mutates the shared filter in place; the setFilter call keeps the same instance.
     */
    private void setNewFilter(String filterString) {
        TrayItemFilter mFilter;

        mFilter = getFilter();
        mFilter.setMediaType(filterString);
        setFilter(mFilter);
    }

    /**
     * Replaces _progress so the next onTaskResponse passes this dialog to processResponse.
     */
    private void showProgressDialog() {
        _progress = DialogUtil.createProgressDialog(getBaseActivity());
    }
}
