package org.velmevio.idiscipleapp.services;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.velmevio.idiscipleapp.services.impl.AccountServices;
import org.velmevio.idiscipleapp.services.impl.AuthorServices;
import org.velmevio.idiscipleapp.services.impl.BibleServices;
import org.velmevio.idiscipleapp.services.impl.CategoryServices;
import org.velmevio.idiscipleapp.services.impl.ChannelServices;
import org.velmevio.idiscipleapp.services.impl.ConnectionsServices;
import org.velmevio.idiscipleapp.services.impl.ConsumptionAnalyticsService;
import org.velmevio.idiscipleapp.services.impl.ContributorServices;
import org.velmevio.idiscipleapp.services.impl.DonationServices;
import org.velmevio.idiscipleapp.services.impl.FeedServices;
import org.velmevio.idiscipleapp.services.impl.GeneralLedgerServices;
import org.velmevio.idiscipleapp.services.impl.GrowthPlanServices;
import org.velmevio.idiscipleapp.services.impl.MediaServices;
import org.velmevio.idiscipleapp.services.impl.MetaDataServices;
import org.velmevio.idiscipleapp.services.impl.PageServices;
import org.velmevio.idiscipleapp.services.impl.PostsServices;
import org.velmevio.idiscipleapp.services.impl.PurchaseServices;
import org.velmevio.idiscipleapp.services.impl.PurchaseServicesTest;
import org.velmevio.idiscipleapp.services.impl.QuestionnaireServices;
import org.velmevio.idiscipleapp.services.impl.RegistrationServices;
import org.velmevio.idiscipleapp.services.impl.SermonsServices;
import org.velmevio.idiscipleapp.services.impl.TutorialServices;
import org.velmevio.idiscipleapp.services.impl.UrlServices;
import org.velmevio.idiscipleapp.services.impl.UserServices;

/**
 * Hands out the implementation registered for a service interface. One instance per interface is
 * created on first use and kept, so later calls get the same object. Returns null for an
 * interface without a registered implementation.
 */
public final class ServicesFactory {

    private static final String TAG = ServicesFactory.class.getSimpleName();

    // interface -> implementation class
    private static final Map<Class<?>, Class<?>> sImplementations = new HashMap<>();

    // interface -> the instance handed out
    private static final Map<Class<?>, Object> sInstances = new HashMap<>();

    static {
        sImplementations.put(IAccountServices.class, AccountServices.class);
        sImplementations.put(IAuthorServices.class, AuthorServices.class);
        sImplementations.put(IBibleServices.class, BibleServices.class);
        sImplementations.put(ICategoryServices.class, CategoryServices.class);
        sImplementations.put(IChannelServices.class, ChannelServices.class);
        sImplementations.put(IConnectionsServices.class, ConnectionsServices.class);
        sImplementations.put(IConsumptionAnalyticsService.class, ConsumptionAnalyticsService.class);
        sImplementations.put(IContributorServices.class, ContributorServices.class);
        sImplementations.put(IDonationServices.class, DonationServices.class);
        sImplementations.put(IFeedServices.class, FeedServices.class);
        sImplementations.put(IGeneralLedgerServices.class, GeneralLedgerServices.class);
        sImplementations.put(IGrowthPlanServices.class, GrowthPlanServices.class);
        sImplementations.put(IMediaServices.class, MediaServices.class);
        sImplementations.put(IMetaDataServices.class, MetaDataServices.class);
        sImplementations.put(IPageServices.class, PageServices.class);
        sImplementations.put(IPostsServices.class, PostsServices.class);
        sImplementations.put(IPurchaseServices.class, PurchaseServices.class);
        sImplementations.put(IPurchaseServicesTest.class, PurchaseServicesTest.class);
        sImplementations.put(IQuestionnaireServices.class, QuestionnaireServices.class);
        sImplementations.put(IRegistrationServices.class, RegistrationServices.class);
        sImplementations.put(ISermonsServices.class, SermonsServices.class);
        sImplementations.put(ITutorialServices.class, TutorialServices.class);
        sImplementations.put(IUrlServices.class, UrlServices.class);
        sImplementations.put(IUserServices.class, UserServices.class);
    }

    private ServicesFactory() {
    }

    /**
     * Get the service registered for the given interface.
     *
     * @param serviceInterface the service interface, e.g. IUserServices.class
     * @return the shared implementation, or null if none is registered or it cannot be created
     */
    public static synchronized <T> T getService(final Class<T> serviceInterface) {
        Object service = sInstances.get(serviceInterface);
        if (service == null) {
            Class<?> implementation = sImplementations.get(serviceInterface);
            if (implementation == null) {
                Log.e(TAG, "getService(): no implementation for " + serviceInterface);
                return null;
            }
            try {
                service = implementation.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "getService(): cannot create " + implementation, e);
                return null;
            }
            sInstances.put(serviceInterface, service);
        }
        return serviceInterface.cast(service);
    }
}
