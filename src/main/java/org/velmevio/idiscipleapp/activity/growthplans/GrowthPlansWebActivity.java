/*
 * Growth plan detail screen built on the feed detail activity. It selects the growth plans
 * navigation item, closes audio on pause, and reloads after a successful result. It takes its
 * template slug from a ChannelItem when one is shown, and logs a screen name chosen from intent
 * flags.
 */
package org.velmevio.idiscipleapp.activity.growthplans;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.helper.analytics.AnalyticsFacade;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.IDetailContent;

public class GrowthPlansWebActivity extends FeedDetailActivity {

    private final static String TAG = GrowthPlansWebActivity.class.getSimpleName();

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Select the growth plans nav item
        setBottomNavSelection(R.id.action_growth_plans);
    }

    @Override
    public final void onPause() {
        super.onPause();
        //Close any previous audio if any
        closeAudio();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult():requestCode=" + requestCode + ":resultCode=" + resultCode + ":data=" + data);
        // Super runs first so the base class still handles every result; only request 113 with
        // RESULT_OK reloads the page, and a cancel leaves it as is.
        super.onActivityResult(requestCode, resultCode, data);
        //Refresh the current web view to show latest subscription change in this screen
        if (requestCode == 113 && resultCode == RESULT_OK) {
            //Refresh the web view
            reload();
        }
    }

    @Override
    protected String getSlug() {
        //For this screen we use Channel item to populate the template
        IDetailContent content = _content;
        // Content that is not a ChannelItem, including null, falls back to the base class slug.
        if (content instanceof ChannelItem) {
            ChannelItem channelItem = (ChannelItem) content;
            return channelItem.getSlug();
        }
        return super.getSlug();
    }


    @Override
    protected final void logScreenEvents() {
        boolean isOverviewPage = getIntent().getBooleanExtra("org.velmevio.feed.detail.is.growthplan.overview", false);
        boolean isGrowthPlanPage = getIntent().getBooleanExtra("org.velmevio.feed.detail.is.growthplan", false);
        // If both flags are set, the overview name wins; with neither set, no screen view is
        // logged.
        if (isOverviewPage) {
            AnalyticsFacade.INSTANCE.logScreenView(this, "Growth Plan Overview");
        } else if (isGrowthPlanPage) {
            AnalyticsFacade.INSTANCE.logScreenView(this, "Growth Plan");
        }
    }

    @Override
    protected boolean isRecordingConsumptionMetrics() {
        // Consumption metrics are never recorded on this screen.
        return false;
    }
}
