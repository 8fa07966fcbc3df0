package org.velmevio.idiscipleapp.activity.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velmevio.idiscipleapp.activity.MainScreen.section;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainScreen;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.util.FeedChangeCommand;

/** Channels from the More list (ChannelFragment): the list, a channel's page, and the reload on a feed change. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ChannelsTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void channelsListOpensPagesAndReloadsOnFeedChange() throws Exception {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_overflow);
        assertTrue(waitFor(() -> main.findViewById(R.id.overflow_list) != null
                && ((ListView) main.findViewById(R.id.overflow_list)).getChildCount() == 8, 5000));
        ListView more = main.findViewById(R.id.overflow_list);
        // Upgrade, Life Themes, Authors, Top Sermons, Channels, ...
        more.performItemClick(more.getChildAt(4), 4, 4);
        assertTrue(waitFor(() -> section(main) instanceof ChannelFragment && rows(main).getChildCount() == 2, 10000));
        assertEquals("Daily Bible Teaching", text(main, 0, R.id.channel_title));
        assertEquals("Worship and Music", text(main, 1, R.id.channel_title));
        assertEquals(View.GONE, rows(main).getChildAt(1).findViewById(R.id.channel_subscribed).getVisibility());

        // The user subscribes elsewhere; the server's feed change reaches the app and the list is read again
        MainScreen.server("/v7/channels/502/subscribe", UserProfileController.getInstance().getSessionToken());
        new FeedChangeCommand().execute(main);
        assertTrue(waitFor(() -> rows(main).getChildCount() == 2
                && rows(main).getChildAt(1).findViewById(R.id.channel_subscribed).getVisibility() == View.VISIBLE, 10000));

        rows(main).performItemClick(rows(main).getChildAt(0), 0, 0);
        Activity page = mHost.runUntil(a -> a instanceof ChannelDetailActivity, 10000, null);
        assertTrue(AppHost.shows(page, "Daily Bible Teaching"));
        assertTrue(page.getIntent().getBooleanExtra("org.velmevio.idiscipleapp.constants.is_channel", false));
        assertEquals("Channels", page.getIntent().getStringExtra("org.velmevio.idiscipleapp.constants.postSource"));
        String url = shadowOf((WebView) page.findViewById(R.id.content)).getLastLoadedUrl();
        assertTrue(url, url.contains("/device/channel/daily-bible-teaching?st=" + UserProfileController.getInstance().getSessionToken()));
    }

    private static ListView rows(Activity main) {
        return main.findViewById(R.id.channels_list);
    }

    private static String text(Activity main, int row, int id) {
        return ((TextView) rows(main).getChildAt(row).findViewById(id)).getText().toString();
    }
}
