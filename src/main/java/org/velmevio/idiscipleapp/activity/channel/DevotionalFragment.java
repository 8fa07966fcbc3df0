/*
 * Devotional list screen built on the shared channel list fragment. It uses its own layout, a
 * devotional-configured adapter and a list type that makes the base read devotionals. A click
 * skips the first row and shifts the index by one before reading the adapter, then opens the
 * detail screen with a stored selection event. The adapter is kept so it can be re-attached when
 * the fragment attaches to an activity. Stopping destroys the devotional controller.
 */
package org.velmevio.idiscipleapp.activity.channel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.DevotionalController;
import org.velmevio.idiscipleapp.controllers.adapter.AdapterException;
import org.velmevio.idiscipleapp.controllers.adapter.ChannelAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.ChannelItem;

/**
 * Fragment responsible for retrieving and displaying Devotionals.
 */
public class DevotionalFragment extends ChannelItemBaseFragment {
    private static final String TAG = "DevotionalActivity";
    private static final String DEVOTIONALS = "devotionals";
    /**
     * Set on each repopulate; null until the first successful response.
     */
    private ChannelAdapter mChannelAdapter;

    public static DevotionalFragment newInstance() {
        return new DevotionalFragment();
    }

    @Override
    public final void onResume() {
        super.onResume();

        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Devotionals");
    }

    @Override
    final ChannelAdapter getChannelAdapter(final List<ChannelItem> channelItems) throws AdapterException {
        mChannelAdapter = new ChannelAdapter(getBaseActivity(), false, channelItems, false,
                false);
        return mChannelAdapter;
    }

    @Override
    protected final String getActivityTitle() {
        return getResources().getString(R.string.panel_daily_devotionals);
    }

    @Override
    final String getListType() {
        return DEVOTIONALS;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Row 0 maps to no devotional. Example: a click on row 3 reads adapter item 2.
        if (position == 0) {
            return;
        }

        final int devotionalPosition = position - 1;
        ChannelItem channel = (ChannelItem) parent.getAdapter().getItem(devotionalPosition);
        Intent intent = new Intent(getActivity(), ChannelDetailActivity.class);

        intent.putExtra("org.velmevio.idiscipleapp.constants.tray_item", channel);
        intent.putExtra("org.velmevio.idiscipleapp.constants.sharehide", isHideShare());
        intent.putExtra("org.velmevio.idiscipleapp.constants.is_channel", false);
        intent.putExtra("org.velmevio.idiscipleapp.constants.postSource", "Devotionals");

        // The event carries the devotional's title and details URL and is stored on the intent
        // under the list-selection event name.
        HashMap<String, Object> event = new HashMap<>();
        event.put("name", channel.getTitle());
        event.put("url", channel.getDetailsUrl());

        storeEvent(intent, "daily_devotionals_select_from_list_event", event);

        startActivityForResult(intent, 110);
    }

    /**
     * Both attach overloads re-attach a previously built adapter to the new activity; before the
     * first load there is nothing to attach.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if ((context instanceof Activity) && (mChannelAdapter != null)) {
            mChannelAdapter.attach((Activity) context);
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        if (mChannelAdapter != null) {
            mChannelAdapter.attach(activity);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // The controller is torn down on every stop, after the parent stop runs.
        DevotionalController.destroy();
    }

    @Override
    protected final String getDefaultEventName() {
        return "daily_devotionals_appeared";
    }

    @Override
    protected int getMainLayout() {
        return R.layout.activity_devotional_item_base;
    }
}
