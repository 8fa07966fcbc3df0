/*
 * Clears cached data across the app's services. clearCaches empties the feed cache first, then
 * asks ServicesFactory for each service interface in turn and skips any that comes back null, so a
 * missing service never stops the rest from being cleared. The narrower methods clear a single
 * service's cache the same way. clearStartupCaches only resets the two pager helpers' page caches
 * and needs no context. clearCacheForService works from a service name and action instead of an
 * interface, and clears the stored response for the URI those produce.
 */
package org.velmevio.idiscipleapp.util;

import android.content.Context;
import android.util.Log;

import java.net.URI;

import org.velmevio.idiscipleapp.activity.coachmarks.feature.feed.FeedPagerFragmentHelper;
import org.velmevio.idiscipleapp.activity.login.viewpager.PagerFragmentHelper;
import org.velmevio.idiscipleapp.services.IAuthorServices;
import org.velmevio.idiscipleapp.services.ICategoryServices;
import org.velmevio.idiscipleapp.services.IChannelServices;
import org.velmevio.idiscipleapp.services.IContributorServices;
import org.velmevio.idiscipleapp.services.IFeedServices;
import org.velmevio.idiscipleapp.services.IGrowthPlanServices;
import org.velmevio.idiscipleapp.services.IMetaDataServices;
import org.velmevio.idiscipleapp.services.IPageServices;
import org.velmevio.idiscipleapp.services.IPostsServices;
import org.velmevio.idiscipleapp.services.ISermonsServices;
import org.velmevio.idiscipleapp.services.RestServiceBase;
import org.velmevio.idiscipleapp.services.ServicesFactory;
import org.velmevio.idiscipleapp.services.impl.ServiceOperationVolley;

public final class CacheUtil {

  private static final String TAG = CacheUtil.class.getSimpleName();

  private CacheUtil() {
  }

  public static void clearStartupCaches(){
    PagerFragmentHelper.clearPageCache();
    FeedPagerFragmentHelper.clearPageCache();
  }

  public static void clearCaches(final Context context) {
    clearFeedCache(context);
    IChannelServices channelServices = (IChannelServices) ServicesFactory.getService(IChannelServices.class);
    if (channelServices != null) {
      channelServices.clearChannelsCache(context);
      // Channel services hold two caches, so both channels and devotionals are cleared here.
      channelServices.clearDevotionalsCache(context);
    }
    IGrowthPlanServices growthPlanServices =
        (IGrowthPlanServices) ServicesFactory.getService(IGrowthPlanServices.class);
    if (growthPlanServices != null) {
      growthPlanServices.clearGrowthPlansCache(context);
    }
    ICategoryServices categoryServices = (ICategoryServices) ServicesFactory.getService(ICategoryServices.class);
    if (categoryServices != null) {
      categoryServices.clearCache(context);
    }
    IContributorServices contributorServices =
        (IContributorServices) ServicesFactory.getService(IContributorServices.class);
    if (contributorServices != null) {
      contributorServices.clearCache(context);
    }
    IAuthorServices authorServices =
        (IAuthorServices) ServicesFactory.getService(IAuthorServices.class);
    if (authorServices != null) {
      authorServices.clearCache(context);
    }
    ISermonsServices sermonServices =
        (ISermonsServices) ServicesFactory.getService(ISermonsServices.class);
    if (sermonServices != null) {
      sermonServices.clearCache(context);
    }
    IPostsServices postsServices =
        (IPostsServices) ServicesFactory.getService(IPostsServices.class);
    if (postsServices != null) {
      postsServices.clearCache(context);
    }
    IPageServices pageServices =
        (IPageServices) ServicesFactory.getService(IPageServices.class);
    if (pageServices != null) {
      // Only the page cached under the "radio" key is cleared, not every page.
      pageServices.clearPageCache(context, "radio");
    }
    IMetaDataServices metaDataServices =
        (IMetaDataServices) ServicesFactory.getService(IMetaDataServices.class);
    if(metaDataServices != null) {
      metaDataServices.clearCache(context);
    }
  }

  public static void clearCacheForService(final Context context,
                                          final String serviceName,
                                          final String serviceAction) {
    try {
      // The service is built only to derive the request URI. A null argument is passed to
      // getHttpRequest, and the resulting URI is converted to ASCII and rebuilt as a java.net.URI
      // for the cache lookup.
      RestServiceBase service = new RestServiceBase(serviceName, serviceAction, context);
      ServiceOperationVolley.clearCache(
          new URI(service.getHttpRequest(null).getURI().toASCIIString()), context);
    } catch (Exception e) {
      // Any Exception, including a malformed URI, is logged and swallowed, so callers never see
      // it.
      Log.e(TAG, "Error clearing cache.", e);
    }
  }

  public static void clearFeedCache(final Context context) {
    IFeedServices feedServices =
        (IFeedServices) ServicesFactory.getService(IFeedServices.class);
    if (feedServices != null) {
      feedServices.clearCache(context);
    }
  }

  public static void clearGrowthPlans(final Context context) {
    IGrowthPlanServices growthPlanServices =
        (IGrowthPlanServices) ServicesFactory.getService(IGrowthPlanServices.class);
    if (growthPlanServices != null) {
      // Same step as in clearCaches, exposed for callers that only need growth plans cleared.
      growthPlanServices.clearGrowthPlansCache(context);
    }
  }

  public static void clearDevotionals(final Context context) {
    IChannelServices channelServices = (IChannelServices) ServicesFactory.getService(IChannelServices.class);
    if (channelServices != null) {
      channelServices.clearDevotionalsCache(context);
    }
  }
}
