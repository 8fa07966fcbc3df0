package org.velmevio.idiscipleapp.activity.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velmevio.idiscipleapp.activity.MainScreen.section;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainScreen;
import org.velmevio.idiscipleapp.controllers.UserProfileController;

/**
 * Devotionals from the bottom navigation (DevotionalFragment): the list's subscribe and unsubscribe buttons, and the
 * devotional page's subscribe command.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class DevotionalsTest {

    // List rows: a top copy row, then Morning Light (subscribed), Family Table, Grace Notes (for giving members).
    private static final int MORNING_LIGHT = 1;
    private static final int FAMILY_TABLE = 2;
    private static final int GRACE_NOTES = 3;

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void buttonsSubscribeAndUnsubscribeOnTheServer() throws Exception {
        Activity main = openDevotionals();
        assertTrue(shown(main, MORNING_LIGHT, R.id.channel_button_unsubscribe));
        assertTrue(shown(main, FAMILY_TABLE, R.id.channel_button_subscribe));

        button(main, FAMILY_TABLE, R.id.channel_button_subscribe).performClick();
        assertTrue(waitFor(() -> shown(main, FAMILY_TABLE, R.id.channel_button_unsubscribe), 10000));
        button(main, MORNING_LIGHT, R.id.channel_button_unsubscribe).performClick();
        assertTrue(waitFor(() -> shown(main, MORNING_LIGHT, R.id.channel_button_subscribe), 10000));
        assertTrue(subscribed(602));
        assertFalse(subscribed(601));

        // The list read again (its cache was cleared) shows the same
        nav(main).setSelectedItemId(R.id.action_home);
        assertTrue(waitFor(() -> MainScreen.feedShown(main), 10000));
        nav(main).setSelectedItemId(R.id.action_devotional);
        assertTrue(waitFor(() -> section(main) instanceof DevotionalFragment && rowCount(main) == 4, 10000));
        assertTrue(shown(main, FAMILY_TABLE, R.id.channel_button_unsubscribe));
        assertTrue(shown(main, MORNING_LIGHT, R.id.channel_button_subscribe));
    }

    @Test
    public void refusedSubscriptionShowsTheFailure() throws Exception {
        Activity main = openDevotionals();
        button(main, GRACE_NOTES, R.id.channel_button_subscribe).performClick();
        assertTrue(waitFor(() -> MainScreen.alertMessage() != null, 10000));
        assertTrue(MainScreen.alertMessage(), MainScreen.alertMessage().startsWith(main.getString(R.string.devotional_failure_subscribe)));
        assertTrue(shown(main, GRACE_NOTES, R.id.channel_button_subscribe));
        assertFalse(subscribed(603));
    }

    @Test
    public void devotionalPageSubscribeCommandSubscribesAndCloses() throws Exception {
        Activity main = openDevotionals();
        ListView list = main.findViewById(R.id.channels_list);
        list.performItemClick(list.getChildAt(FAMILY_TABLE), FAMILY_TABLE, FAMILY_TABLE);
        Activity page = mHost.runUntil(a -> a instanceof ChannelDetailActivity, 10000, null);
        assertTrue(AppHost.shows(page, "Family Table"));
        assertEquals("Devotionals", page.getIntent().getStringExtra("org.velmevio.idiscipleapp.constants.postSource"));
        WebView web = page.findViewById(R.id.content);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/device/devotional/family-table?st="));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "velmeviocmd://subscribe?id=602");
        assertTrue(waitFor(page::isFinishing, 10000));
        assertEquals(110, shadowOf(page).getResultCode());
        assertTrue(subscribed(602));

        // Back on the list, the devotional shows as subscribed
        MainScreen.returnResult(page, main);
        assertTrue(waitFor(() -> shown(main, FAMILY_TABLE, R.id.channel_button_unsubscribe), 10000));
    }

    // ------------------------------------------------------------------ helpers

    private Activity openDevotionals() {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        nav(main).setSelectedItemId(R.id.action_devotional);
        assertTrue(waitFor(() -> section(main) instanceof DevotionalFragment && rowCount(main) == 4, 10000));
        return main;
    }

    private static BottomNavigationView nav(Activity main) {
        return main.findViewById(R.id.bottom_navigation);
    }

    private static int rowCount(Activity main) {
        ListView list = main.findViewById(R.id.channels_list);
        return list == null ? 0 : list.getChildCount();
    }

    private static View button(Activity main, int row, int id) {
        return ((ListView) main.findViewById(R.id.channels_list)).getChildAt(row).findViewById(id);
    }

    private static boolean shown(Activity main, int row, int id) {
        return button(main, row, id).getVisibility() == View.VISIBLE;
    }

    /** Whether the server holds the signed-in user as subscribed to the devotional. */
    private static boolean subscribed(int id) throws Exception {
        for (JsonElement d : MainScreen.server("/v7/channels/devotionals", UserProfileController.getInstance().getSessionToken())
                .getAsJsonObject().getAsJsonArray("Data")) {
            if (d.getAsJsonObject().get("Id").getAsInt() == id) {
                return d.getAsJsonObject().get("Subscribed").getAsBoolean();
            }
        }
        throw new AssertionError("no devotional " + id);
    }
}
