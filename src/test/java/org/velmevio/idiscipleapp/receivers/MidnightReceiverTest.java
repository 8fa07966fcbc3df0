package org.velmevio.idiscipleapp.receivers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.services.impl.ServiceOperationVolley;

import java.net.URI;

/** The date change at midnight drops the cached feed, so the next feed display asks the server again. */
@RunWith(RobolectricTestRunner.class)
public class MidnightReceiverTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void dateChangeClearsCachedFeed() throws Exception {
        mHost.signIn("grace@example.com", "Psalm23!");
        mHost.runUntil(a -> AppHost.shows(a, "Recommended for You"), 20000, null);
        Application app = RuntimeEnvironment.getApplication();
        String key = ServiceOperationVolley.getCacheKey(new URI("http://localhost:18080/v7/feed/1"));
        assertNotNull(Utilities.getFromCache(app, key, -1));

        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Utilities.getFromCache(app, key, -1));
    }
}
