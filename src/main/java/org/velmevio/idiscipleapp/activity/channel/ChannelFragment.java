/*
 * Channel list screen. It supplies the base fragment with the channel list type, a channel
 * adapter, the screen title and a hidden-share flag, and logs a screen view on each resume.
 */
package org.velmevio.idiscipleapp.activity.channel;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.controllers.adapter.AdapterException;
import org.velmevio.idiscipleapp.controllers.adapter.ChannelAdapter;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.ChannelItem;

/**
 * Fragment responsible for retrieving and displaying Channels.
 */
public class ChannelFragment extends ChannelItemBaseFragment {
    private static final String TAG = "ChannelActivity";
    /**
     * The base fragment compares its list type with this value to choose between reading channels
     * and reading devotionals.
     */
    public static final String CHANNELS = "channels";

    public static ChannelFragment newInstance() {
        return new ChannelFragment();
    }

    @Override
    public final void onResume() {
        // The base resume runs first, registering the cache receiver and requesting the list
        // before the screen view is logged.
        super.onResume();

        AnalyticsFacade.INSTANCE.logScreenView(getBaseActivity(), "Channels");
    }

    @Override
    final ChannelAdapter getChannelAdapter(List<ChannelItem> channelItems) throws AdapterException {
        return new ChannelAdapter(getBaseActivity(), true, channelItems,
                true, false);
    }

    @Override
    protected final String getActivityTitle() {
        return getResources().getString(R.string.panel_velmevio_channels);
    }

    @Override
    final String getListType() {
        return CHANNELS;
    }

    @Override
    protected final boolean isHideShare() {
        // Passed to the detail screen as an intent extra on item click.
        return true;
    }

}
