package org.velmevio.idiscipleapp.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.velmevio.idiscipleapp.activity.MainScreen.alertMessage;
import static org.velmevio.idiscipleapp.activity.MainScreen.cards;
import static org.velmevio.idiscipleapp.activity.MainScreen.feedShown;
import static org.velmevio.idiscipleapp.activity.MainScreen.row;
import static org.velmevio.idiscipleapp.activity.MainScreen.section;
import static org.velmevio.idiscipleapp.activity.MainScreen.seeAll;
import static org.velmevio.idiscipleapp.activity.MainScreen.startedFrom;
import static org.velmevio.idiscipleapp.activity.MainScreen.tapCard;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainScreen;
import org.velmevio.idiscipleapp.activity.channel.ChannelDetailActivity;
import org.velmevio.idiscipleapp.activity.channel.DevotionalFragment;
import org.velmevio.idiscipleapp.activity.contentproviders.AuthorDetailActivity;
import org.velmevio.idiscipleapp.activity.contentproviders.AuthorListFragment;
import org.velmevio.idiscipleapp.activity.growthplans.GrowthPlansWebActivity;
import org.velmevio.idiscipleapp.activity.lifethemes.LifeThemesFragment;
import org.velmevio.idiscipleapp.activity.membership.MembershipFragment;
import org.velmevio.idiscipleapp.activity.membership.MembershipInfoFragment;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * The feed of the main screen (FeedFragment): its rows by display type, a tap on a card of each kind, "see all",
 * and the feed kept for the day. The screen is tall enough to lay out every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class FeedFragmentTest {

    // Rows of the seeded feed, in display order
    private static final int BANNER = 0;
    private static final int RECOMMENDED = 1;
    private static final int DEVOTIONALS = 2;
    private static final int AUTHORS = 3;
    private static final int GROWTH_PLANS = 4;
    private static final int GIVING = 5;
    private static final int LATEST = 6;

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private HttpServer mOtherServer;
    private final AppHost mHost = new AppHost();

    @After
    public void tearDown() {
        if (mOtherServer != null) {
            mOtherServer.stop(0);
        }
    }

    @Test
    public void rowsShowEachDisplayType() {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");

        assertEquals(7, ((androidx.recyclerview.widget.RecyclerView) main.findViewById(R.id.card_row_list_vertical_list))
                .getAdapter().getItemCount());
        // Banner: no title, no "see all", one dot per card
        assertEquals(View.GONE, title(main, BANNER).getVisibility());
        assertEquals(View.GONE, seeAll(main, BANNER).getVisibility());
        assertEquals(View.VISIBLE, row(main, BANNER).findViewById(R.id.card_row_list_layout_dot_indicator).getVisibility());
        assertEquals(4, cards(main, BANNER).getAdapter().getItemCount());
        // Cards with text: title, author and the media-type icon
        assertEquals("Recommended for You", title(main, RECOMMENDED).getText().toString());
        assertEquals("See all", seeAll(main, RECOMMENDED).getText().toString());
        View first = cards(main, RECOMMENDED).getChildAt(0);
        assertEquals("A Morning Prayer for a New Day", cellText(first, R.id.card_row_cell_textView_title));
        assertEquals("Anna Brooks", cellText(first, R.id.card_row_cell_textView_author));
        assertNotNull(((android.widget.ImageView) first.findViewById(R.id.card_row_cell_imageView_decorator)).getDrawable());
        // Default and provider cards
        assertEquals("Morning Light", cellText(cards(main, DEVOTIONALS).getChildAt(0), R.id.card_row_cell_textView_title));
        assertEquals("Authors You Follow", title(main, AUTHORS).getText().toString());
        assertEquals("Anna Brooks", cellText(cards(main, AUTHORS).getChildAt(0), R.id.card_row_cell_textView_title));
        // Mixed row of a free user: giving title, "join now", locked cards, text only on display type 5
        assertEquals("Become a giving member", title(main, GIVING).getText().toString());
        assertEquals("Join now", seeAll(main, GIVING).getText().toString());
        assertEquals(View.VISIBLE, cards(main, GIVING).getChildAt(0).findViewById(R.id.card_row_cell_imageView_lock).getVisibility());
        assertEquals("Patience in Marriage", cellText(cards(main, GIVING).getChildAt(0), R.id.card_row_cell_textView_title));
        assertEquals("", cellText(cards(main, GIVING).getChildAt(1), R.id.card_row_cell_textView_title));
        // A row without a "see all" path
        assertEquals("Latest", title(main, LATEST).getText().toString());
        assertEquals(View.GONE, seeAll(main, LATEST).getVisibility());
    }

    @Test
    public void adCardOfARowFoldsAwayWhenNoAdLoads() {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");

        // A free account gets an ad card at the ad row position (3) of a row with an ad unit
        assertEquals(9, cards(main, LATEST).getAdapter().getItemCount());
        cards(main, LATEST).scrollToPosition(2);
        assertTrue(waitFor(() -> cards(main, LATEST).findViewHolderForLayoutPosition(2) != null, 2000));
        View ad = cards(main, LATEST).findViewHolderForLayoutPosition(2).itemView;
        // No ad can be had here: the card folds away instead of showing an empty frame
        assertTrue(waitFor(() -> ad.findViewById(R.id.card_row_cell_image_layout).getVisibility() == View.GONE, 5000));
        assertEquals(View.GONE, ad.findViewById(R.id.card_row_cell_textView_title).getVisibility());
        assertEquals("Quiet Time Basics", cellText(cards(main, LATEST).findViewHolderForLayoutPosition(1).itemView,
                R.id.card_row_cell_textView_title));
    }

    @Test
    public void cardOpensItsScreen() {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");

        tapCard(main, RECOMMENDED, 0);
        Intent post = startedFrom(main, 10000);
        assertEquals(FeedDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("A Morning Prayer for a New Day", post.getStringExtra(FeedDetailActivity.INTENT_FEED_DETAIL_SCREEN_TITLE));
        assertEquals("Recommended", post.getStringExtra("org.velmevio.idiscipleapp.constants.postSource"));
        assertEquals(R.id.action_home, post.getIntExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", -1));
        assertEquals("daily_feed_select_post_from_feed_event", post.getStringExtra("FIELD_NAME_EVENT_NAME"));

        // A post of the banner row carries its place in the row
        tapCard(main, BANNER, 3);
        Intent banner = startedFrom(main, 10000);
        assertEquals(FeedDetailActivity.class.getName(), banner.getComponent().getClassName());
        assertEquals("A Meditation on Psalm 23", banner.getStringExtra(FeedDetailActivity.INTENT_FEED_DETAIL_SCREEN_TITLE));
        assertEquals("daily_feed_select_promo_panel_event", banner.getStringExtra("FIELD_NAME_EVENT_NAME"));
        assertEquals(3, ((Map<?, ?>) banner.getSerializableExtra("FIELD_NAME_EVENT_DATA")).get("index"));

        tapCard(main, DEVOTIONALS, 0);
        assertEquals(ChannelDetailActivity.class.getName(), startedFrom(main, 10000).getComponent().getClassName());
        tapCard(main, AUTHORS, 0);
        assertEquals(AuthorDetailActivity.class.getName(), startedFrom(main, 10000).getComponent().getClassName());
        tapCard(main, GROWTH_PLANS, 0);
        assertEquals(GrowthPlansWebActivity.class.getName(), startedFrom(main, 10000).getComponent().getClassName());

        // A free user's tap on a giving-member card offers the upgrade instead
        tapCard(main, GIVING, 0);
        assertTrue(waitFor(() -> section(main) instanceof MembershipFragment, 5000));
        assertNull(startedFrom(main, 500));
    }

    @Test
    public void seeAllOpensTheRowsSection() {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);

        seeAll(main, RECOMMENDED).performClick();
        assertTrue(waitFor(() -> section(main) instanceof LifeThemesFragment, 5000));
        assertTrue(AppHost.shows(main, "Life Themes"));

        goHome(main);
        seeAll(main, DEVOTIONALS).performClick();
        assertTrue(waitFor(() -> section(main) instanceof DevotionalFragment, 5000));
        assertEquals(R.id.action_devotional, nav.getSelectedItemId());

        goHome(main);
        seeAll(main, AUTHORS).performClick();
        assertTrue(waitFor(() -> section(main) instanceof AuthorListFragment, 5000));

        goHome(main);
        seeAll(main, GIVING).performClick();
        assertTrue(waitFor(() -> section(main) instanceof MembershipInfoFragment, 5000));
    }

    @Test
    public void feedIsKeptForTheDayAndFetchedAgainOnANewDay() throws Exception {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        nav.setSelectedItemId(R.id.action_overflow);
        waitFor(() -> !(section(main) instanceof FeedFragment), 5000);
        mServer.stop();

        // Same day: the feed comes from the cache, the server is not needed
        goHome(main);
        assertTrue(AppHost.shows(main, "Recommended for You"));
        assertNull(alertMessage());

        // A new day: the feed is asked for again, and an unreachable server is reported
        newDay(main);
        nav.setSelectedItemId(R.id.action_overflow);
        nav.setSelectedItemId(R.id.action_home);
        assertTrue(waitFor(() -> showsAlert("No network connection"), 10000));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }

        // A reply that is no web service answer at all (a proxy's error page) gives the feed error
        String services = main.getString(R.string.velmeVioServices);
        int port = Integer.parseInt(services.substring(services.indexOf(':') + 1));
        mOtherServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mOtherServer.createContext("/", exchange -> {
            byte[] page = "<html><body>Bad gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        mOtherServer.start();
        newDay(main);
        nav.setSelectedItemId(R.id.action_overflow);
        nav.setSelectedItemId(R.id.action_home);
        assertTrue(waitFor(() -> showsAlert(main.getString(R.string.feed_error_failure)), 10000));
        assertFalse(feedShown(main));
    }

    private static void goHome(Activity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_home);
        assertTrue(waitFor(() -> section(main) instanceof FeedFragment && feedShown(main), 10000));
    }

    /** Makes the feed's last day check yesterday's, as after midnight. */
    private static void newDay(Context context) {
        context.getSharedPreferences("TimeUtil", Context.MODE_PRIVATE).edit().putString("DAILY_FEED", "20000101").commit();
    }

    /** True while an alert dialog whose message begins with {@code text} is showing. */
    private static boolean showsAlert(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null && message.getText().toString().startsWith(text)) {
                return true;
            }
        }
        return false;
    }

    private static TextView title(Activity main, int row) {
        return row(main, row).findViewById(R.id.card_row_list_textView_title);
    }

    private static String cellText(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }
}
