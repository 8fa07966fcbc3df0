/*
 * Loads the growth plans as a list of ChannelItem through the IGrowthPlanServices instance from
 * ServicesFactory, building on ListViewModel rather than ViewModel. The request parameter is typed
 * Object and is never read, since readGrowthPlans takes only the context and this view model.
 */
package org.velmevio.idiscipleapp.viewModel;

import android.content.Context;

import java.lang.reflect.Type;

import org.velmevio.idiscipleapp.GsonUtilities;
import org.velmevio.idiscipleapp.models.ChannelItem;
import org.velmevio.idiscipleapp.models.WebServiceResponse;
import org.velmevio.idiscipleapp.pattern.mvvm.ListViewModel;
import org.velmevio.idiscipleapp.services.IGrowthPlanServices;
import org.velmevio.idiscipleapp.services.ServicesFactory;

/**
 * {@link ListViewModel} implementation used to load a list of growth plan view model.
 */
public final class GrowthPlansViewModel extends ListViewModel<ChannelItem, Object> {

    private static final String TAG = GrowthPlansViewModel.class.getSimpleName();

    @Override
    protected WebServiceResponse callWebService(final Context context, final Object o) {

        // call the service to get the growth plans
        final IGrowthPlanServices growthPlanServices = ServicesFactory.getService(IGrowthPlanServices.class);
        // When the factory yields no IGrowthPlanServices, no read is made and null is returned.
        return growthPlanServices != null ? growthPlanServices.readGrowthPlans(context, this) : null;
    }

    @Override
    protected Type getResponseType() {
        return GsonUtilities.getChannelItemResponseType();
    }

    @Override
    protected String getLoggingTag() {
        return TAG;
    }
}
