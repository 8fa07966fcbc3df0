/*
 * Shared list screen for channels and devotionals. onCreateView inflates the layout and finds the
 * list. Each onResume registers a receiver for feed-updated broadcasts and requests the list. The
 * reply arrives in onTaskResponse, which builds the adapter from the subclass and restores the
 * scroll position saved in onPause. A received broadcast triggers a fresh request. _loadingData
 * keeps a second request from starting while one is pending.
 */
package org.velmevio.idiscipleapp.activity.channel;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.lang.reflect.Type;
import java.util.List;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.BaseFragment;
import org.velmevio.idiscipleapp.controllers.adapter.AdapterException;
import org.velmevio.idiscipleapp.controllers.adapter.ChannelAdapter;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.services.IChannelServices;
import org.velmevio.idiscipleapp.services.ITaskResponseListener;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.util.DialogUtil;
import org.velmevio.idiscipleapp.util.dialog.ProgressDialogFragment;

/**
 * Fragment responsible for retrieving and displaying Channels/Devotionals.
 */
public abstract class ChannelItemBaseFragment extends BaseFragment implements AdapterView.OnItemClickListener, ITaskResponseListener {
    private static final String TAG = "ChannelItemBaseActivity";

    /**
     * Saved scroll state: index of the first visible row and its top offset in pixels, restored
     * after each repopulate.
     */
    private int _position = 0;
    private int _offset = 0;

    private boolean _loadingData = false;

    private ListView _channelsList;
    private ProgressDialogFragment _progress;
    private CacheInvalidatedReceiver _receiver;

    private void setPosition(int _position) {
        this._position = _position;
    }

    private int getPosition() {
        return this._position;
    }

    private void setOffset(int _offset) {
        this._offset = _offset;
    }

    private int getOffset() {
        return this._offset;
    }

    public final ListView getDiagListView() {
        return _channelsList;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(getMainLayout(), container, false);

        _progress = DialogUtil.createProgressDialog(this.getActivity());

        _channelsList = (ListView) view.findViewById(R.id.channels_list);

        return view;
    }

    /**
     * A non-null response from the read call is treated as an immediate failure: the flag is
     * cleared and an error dialog shown. A null response means the request is pending and its
     * result comes through onTaskResponse. A list type other than channels reads devotionals.
     */
    private void requestChannelList() {
        if (!_loadingData) {
            _loadingData = true;
            WebServiceResponse<List<ChannelItem>> response = null;
            IChannelServices channelService = ServicesFactory.getService(IChannelServices.class);
            if (channelService != null && getListType().equals(ChannelFragment.CHANNELS)) {
                response = channelService.readChannels(getActivity(), this);
            } else if (channelService != null) {
                response = channelService.readDevotionals(getActivity(), this);
            }

            if (response != null) {
                _loadingData = false;
                Utilities.showErrorDialog(response.getStatus(), this.getActivity());
            }
        }
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        ChannelItem channel = (ChannelItem) parent.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), ChannelDetailActivity.class);

        intent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", channel);
        intent.putExtra("org.velmevio.idiscipleapp.constants.sharehide", isHideShare());
        intent.putExtra("org.velmevio.idiscipleapp.constants.is_channel", true);
        intent.putExtra("org.velmevio.idiscipleapp.constants.postSource", "Channels");

        // Request code 110 is returned to this fragment's onActivityResult, which only forwards to
        // the parent.
        startActivityForResult(intent, 110);
    }

    @Override
    public void onResume() {
        // A new receiver is made on each resume and unregistered in onPause, so registrations stay
        // paired one to one.
        _receiver = new CacheInvalidatedReceiver();
        getBaseActivity().registerReceiver(_receiver, new IntentFilter("org.velmevio.idiscipleapp.feed.updated"));

        requestChannelList();

        super.onResume();
    }

    @Override
    public final void onPause() {
        getBaseActivity().unregisterReceiver(_receiver);

        try {
            // Example: first visible row 5, whose view top is -20, later gives
            // setSelectionFromTop(5, -20). With no child view, the offset is 0.
            this.setPosition(_channelsList.getFirstVisiblePosition());
            View v = _channelsList.getChildAt(0);
            this.setOffset((v == null) ? 0 : v.getTop());
        } catch (Throwable t) {
            t.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public final void onTaskResponse(final String result, final Object tag) {
        // Cleared before parsing, so a failed or non-200 reply still lets the next request go out.
        _loadingData = false;

        Type responseType = GsonUtilities.getChannelItemResponseType();
        WebServiceResponse<List<ChannelItem>> channelWebServiceResponse = (WebServiceResponse<List<ChannelItem>>)
                Utilities.processResponse(result, _progress, getActivity(), responseType, true, true);

        if (channelWebServiceResponse == null) {
            Log.d(TAG, "channelWebServiceResponse is null");
            return;
        }

        if (channelWebServiceResponse.getStatus() == null) {
            Log.d(TAG, "channelWebServiceResponse.getStatus() is null");
            return;
        }
        int statusCode = channelWebServiceResponse.getStatus().getCode();
        switch (statusCode) {
            // Only status 200 fills the list; any other code is logged and the current list stays
            // as it is.
            case 200: {
                List<ChannelItem> channelItems = channelWebServiceResponse.getData();
                populateChannelList(channelItems);
                break;
            }
            default: {
                Log.d(TAG, String.format("Wrong status code: %s", statusCode));
            }
        }
    }

    private void populateChannelList(final List<ChannelItem> channelItems) {
        ChannelAdapter adapter;
        try {
            adapter = getChannelAdapter(channelItems);
        } catch (AdapterException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
            return;
        }

        // The saved position and offset are reapplied after each new adapter, so a refresh keeps
        // the user's place.
        _channelsList.setAdapter(adapter);
        _channelsList.setOnItemClickListener(this);
        _channelsList.setSelectionFromTop(getPosition(), getOffset());
    }

    abstract String getActivityTitle();

    protected boolean isHideShare() {
        return false;
    }

    /**
     * Called for each successful response; throwing AdapterException leaves the list as it was.
     */
    abstract ChannelAdapter getChannelAdapter(List<ChannelItem> channelItems) throws AdapterException;

    abstract String getListType();

    protected int getMainLayout() {
        return R.layout.activity_channel_item_base;
    }

    private class CacheInvalidatedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            Log.d(TAG, "Channels/Devotional Cache invalidated received.");
            requestChannelList();
        }
    }
}
