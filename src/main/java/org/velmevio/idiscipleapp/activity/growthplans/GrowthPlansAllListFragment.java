/*
 * Growth plan list tab that shows every plan the service returns, unfiltered.
 */
package org.velmevio.idiscipleapp.activity.growthplans;

import java.util.List;

import org.velmevio.idiscipleapp.models.ChannelItem;

public class GrowthPlansAllListFragment extends GrowthPlansListFragment {
    @Override
    protected final List<ChannelItem> getFilteredGrowthPlans(List<ChannelItem> channels) {
        return channels;
    }
}
