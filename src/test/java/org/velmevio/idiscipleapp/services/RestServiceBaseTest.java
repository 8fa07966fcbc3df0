package org.velmevio.idiscipleapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.stubserver.StubServer;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The services clear a cached reply (the midnight receiver, a ToDo item, a profile change) by rebuilding the URL of
 * the call with RestServiceBase: it must be the URL that ServicesBase called, so that the next read goes to the
 * server again instead of answering from the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class RestServiceBaseTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private ServiceCalls mCalls;

    @After
    public void tearDown() {
        if (mCalls != null) {
            mCalls.close();
        }
        UserProfileController.deleteCache();
        UserProfileController.reset();
    }

    @Test
    public void clearingACachedReplySendsTheNextReadToTheServer() throws Exception {
        final Activity ctx = Robolectric.buildActivity(Activity.class).setup().get();
        mCalls = new ServiceCalls(ctx);
        assertTrue(ServiceCalls.signIn(ctx, "grace@example.com", "Psalm23!"));
        final int userId = UserProfileController.getUserInstance().getId();
        IFeedServices feed = ServicesFactory.getService(IFeedServices.class);
        IChannelServices channels = ServicesFactory.getService(IChannelServices.class);
        IGrowthPlanServices plans = ServicesFactory.getService(IGrowthPlanServices.class);
        IMetaDataServices metadata = ServicesFactory.getService(IMetaDataServices.class);
        IPageServices pages = ServicesFactory.getService(IPageServices.class);
        ICategoryServices categories = ServicesFactory.getService(ICategoryServices.class);
        IContributorServices contributors = ServicesFactory.getService(IContributorServices.class);
        ISermonsServices sermons = ServicesFactory.getService(ISermonsServices.class);

        Map<Consumer<ITaskResponseListener>, Runnable> reads = new LinkedHashMap<>();
        reads.put(l -> feed.read(ctx, userId, l), () -> feed.clearCache(ctx));
        reads.put(l -> channels.readDevotionals(ctx, l), () -> channels.clearDevotionalsCache(ctx));
        reads.put(l -> plans.readGrowthPlans(ctx, l), () -> plans.clearGrowthPlansCache(ctx));
        reads.put(l -> metadata.readDeviceSettings(ctx, l), () -> metadata.clearCache(ctx));
        reads.put(l -> pages.getPage(ctx, l, "radio"), () -> pages.clearPageCache(ctx, "radio"));
        reads.put(l -> categories.retrieveAll(ctx, l), () -> categories.clearCache(ctx));
        reads.put(l -> contributors.retrieveAll(ctx, l), () -> contributors.clearCache(ctx));
        reads.put(l -> sermons.readTopSermons(ctx, l), () -> sermons.clearCache(ctx));

        mCalls.takeQueued();
        for (Map.Entry<Consumer<ITaskResponseListener>, Runnable> read : reads.entrySet()) {
            String reply = ServiceCalls.reply(read.getKey());
            List<String> sent = mCalls.takeQueued();
            assertNotNull(reply);
            assertEquals(1, sent.size());
            assertEquals("answered from the cache: " + sent, reply, ServiceCalls.reply(read.getKey()));
            assertEquals(Collections.emptyList(), mCalls.takeQueued());

            read.getValue().run();
            ServiceCalls.reply(read.getKey());
            assertEquals("after clearing the cache of " + sent, sent, mCalls.takeQueued());
        }

        // The URL that RestServiceBase rebuilds for the feed is the one that was called
        assertEquals(String.format("http://localhost:%d/v7/feed/%d", StubServer.DEFAULT_PORT, userId),
                new RestServiceBase("v7", "feed/" + userId, ctx).getHttpRequest(null).getURI().toString());
    }
}
