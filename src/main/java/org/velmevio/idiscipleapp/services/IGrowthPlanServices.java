/*
 * Declares a request for the growth-plan list, returned as ChannelItem entries, and a call that
 * clears that list's cache.
 */
package org.velmevio.idiscipleapp.services;

import android.content.Context;

import java.util.List;

import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;

public interface IGrowthPlanServices extends IService {

    WebServiceResponse<List<ChannelItem>> readGrowthPlans(Context context, ITaskResponseListener webListener);
    void clearGrowthPlansCache(final Context context);

}
