/*
 * Opens the radio player for one channel id. execute asks a new PageViewModel for the "radio"
 * page. On data, the listener searches tabs, then sections, then cards for a card whose channel id
 * matches, and launches RadioPlayerActivity with that card and its section. On error it shows a
 * network dialog for type -2 and a radio failure dialog otherwise. If no card matches, nothing is
 * shown and nothing is reported.
 */
package org.velmevio.idiscipleapp.helper.navigation;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.Serializable;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.radio.RadioPlayerActivity;
import org.velmevio.idiscipleapp.models.card.Card;
import org.velmevio.idiscipleapp.models.card.Page;
import org.velmevio.idiscipleapp.models.card.Section;
import org.velmevio.idiscipleapp.models.card.Tab;
import org.velmevio.idiscipleapp.pattern.mvvm.DataRequest;
import org.velmevio.idiscipleapp.pattern.mvvm.IDataListener;
import org.velmevio.idiscipleapp.util.ErrorUtil;
import org.velmevio.idiscipleapp.util.SafeCollectionsUtil;
import org.velmevio.idiscipleapp.viewModel.PageViewModel;

public class RadioChannelCommand extends NavigationCommand implements Serializable
{
    private final String TAG = RadioChannelCommand.class.getSimpleName();
    private int mChannelId;
    /**
     * Set by execute and read by showChannel, which returns without launching when it is null.
     */
    private Activity mActivity;
    private PageViewModel mPageViewModel;
    /**
     * Reset at the start of each search and set by processSectionCards on a match. The section
     * loop checks it to stop searching.
     */
    private transient boolean mChannelShown;

    public RadioChannelCommand(final int channelId)
    {
        super();
        this.mChannelId = channelId;
    }


    @Override
    public final void execute(final Activity activity)
    {
        mActivity = activity;


        mPageViewModel  = new PageViewModel();
        // The request uses the radio_failure string as its failure message and "radio" as the page
        // key. Both outcomes come back through the anonymous listener.
        mPageViewModel.getData(activity,new DataRequest(activity.getString(R.string.radio_failure), "radio", new IDataListener<Page>() {
            @Override
            public void onData(Page data) {
                searchAndShowChannel(data);
            }

            @Override
            public void onError(String errorMessage, int type) {

                // -2 marks a network error
                if (type == -2)
                {
                    Utilities.showNetworkErrorDialog(errorMessage,activity);

                }
                else
                {
                    // Every non-network error type lands here, with the radio_failure resource and
                    // the message from the request.
                    ErrorUtil.showErrorDialog(activity,R.string.radio_failure,errorMessage);
                }
            }
        }));
    }

    private void searchAndShowChannel(Page page)
    {
        // A null page is only logged; the user sees no dialog.
        if (page == null)
        {
            Log.e(TAG,"postProcessData(): page is null. Unable to process specified data");
            return;
        }

        mChannelShown = false;

        for (Tab tab : SafeCollectionsUtil.safeTabList(page.getTabs()))
        {
            if (tab == null) continue;

            for (Section section : SafeCollectionsUtil.safeSectionList(tab.getSections()))
            {
                // Searching stops after the first match, so the player starts only once.
                if (section == null) continue;

                processSectionCards(section);
                // For example, a match in the first section of the first tab returns here, so
                // later sections and tabs are never scanned.
                if (mChannelShown) return;
            }
        }
    }


    private void processSectionCards(Section section)
    {
        List<Card> cards = section.getCardList();
        // A null or empty card list skips the section, and the search moves on to the next one.
        if (cards == null || cards.size() == 0) return;

        for (Card card : SafeCollectionsUtil.safeCardList(cards))
        {
            if (card == null) continue;

            // The first matching card wins. Later cards with the same channel id, in this section
            // or any other, are never reached.
            if (card.getChannelId() == mChannelId)
            {
                mChannelShown = true;
                showChannel(section, card);
                return;
            }
        }
    }

    private void showChannel(Section section, Card card)
    {
        if (mActivity == null) return;

        try
        {
            Intent intent = new Intent(mActivity, RadioPlayerActivity.class);
            intent.putExtra("EXTRA_RADIO_SECTION", section);
            intent.putExtra("EXTRA_RADIO_CARD", card);
            // The consumption source comes from the inherited post loading source, which may be
            // null if it was never set.
            intent.putExtra("EXTRA_RADIO_CONSUMPTION_SOURCE", getPostLoadingSource());
            intent.putExtra("EXTRA_RADIO_SHOW_OVERLAY", false);


            // Request code 17 identifies the player's result. Any Throwable thrown while launching
            // is caught and printed, so it never reaches the data listener.
            mActivity.startActivityForResult(intent, 17);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

}
