/*
 * Growth plan list tab that keeps only subscribed plans and reports itself as the first tab.
 */
package org.velmevio.idiscipleapp.activity.growthplans;

import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.models.ChannelItem;

public class GrowthPlansMineListFragment extends GrowthPlansListFragment {

    @Override
    protected final List<ChannelItem> getFilteredGrowthPlans(List<ChannelItem> growthPlans) {
        // A null input gives an empty list, which makes the base list show its no-results text.
        if (growthPlans == null) {
            return new ArrayList<ChannelItem>();
        }
        List<ChannelItem> minePlans = new ArrayList<>();
        //Extract the channels that are subscribed
        for (ChannelItem growthPlan : growthPlans) {
            if (growthPlan.isSubscribed()) {
                minePlans.add(growthPlan);
            }
        }
        return minePlans;
    }

    /**
     * Only this tab answers true, so it alone reports the first load to the app handler.
     */
    @Override
    protected boolean isFirstTab() {
        return true;
    }
}
