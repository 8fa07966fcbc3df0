package org.velmevio.idiscipleapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velmevio.idiscipleapp.activity.MainScreen.section;
import static org.velmevio.idiscipleapp.activity.MainScreen.startedFrom;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.account.AccountFlow;
import org.velmevio.idiscipleapp.activity.account.ThankYouDialogFragment;
import org.velmevio.idiscipleapp.activity.channel.ChannelFragment;
import org.velmevio.idiscipleapp.activity.channel.DevotionalFragment;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.activity.feed.FeedFragment;
import org.velmevio.idiscipleapp.activity.fragment.SimpleWebViewFragment;
import org.velmevio.idiscipleapp.activity.growthplans.GrowthPlansFragment;
import org.velmevio.idiscipleapp.activity.main.OverflowMenuFragment;
import org.velmevio.idiscipleapp.activity.membership.MembershipFragment;
import org.velmevio.idiscipleapp.activity.radio.RadioFragment;
import org.velmevio.idiscipleapp.activity.radio.RadioPlayerActivity;
import org.velmevio.idiscipleapp.activity.search.SearchFragment;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.navigation.PostCommand;
import org.velmevio.idiscipleapp.services.android.MediaPlayerService;
import org.velmevio.idiscipleapp.util.FeedChangeCommand;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The main screen (MainActivity) around the feed: its start, what it opens from outside, the bottom navigation,
 * search, the upgrade offer, what a giving member sees instead, and the newsletter offer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class MainActivityTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @After
    public void tearDown() {
        MediaPlayerService.setMediaPlayer(null);
    }

    @Test
    public void startRegistersTheDevice() throws Exception {
        MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");

        JsonObject device = null;
        for (JsonElement d : MainScreen.server("/stub/devices", null).getAsJsonArray()) {
            if (d.getAsJsonObject().has("EmailAddress")) {
                device = d.getAsJsonObject();
            }
        }
        assertNotNull(device);
        assertEquals("grace@example.com", device.get("EmailAddress").getAsString());
        assertEquals(1, device.get("UserId").getAsInt());
        assertTrue(device.get("Width").getAsInt() > 0);
        assertTrue(device.has("PushToken"));
    }

    @Test
    public void startOpensTheSectionOrContentItIsGiven() {
        mHost.signIn("grace@example.com", "Psalm23!");

        Intent place = new Intent().putExtra("INTERNAL_PLACE", "channels");
        mHost.launch(place);
        Activity main = mHost.runUntil(a -> a instanceof MainActivity && section(a) instanceof ChannelFragment, 30000, null);
        assertTrue(section(main) instanceof ChannelFragment);
        assertTrue(waitFor(() -> AppHost.shows(main, "Daily Bible Teaching"), 10000));
        assertEquals(R.id.action_overflow, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());

        // The shop, a section reached only by name
        mHost.launch(new Intent().putExtra("INTERNAL_PLACE", "shopnow"));
        Activity shop = mHost.runUntil(a -> a instanceof MainActivity && section(a) instanceof SimpleWebViewFragment, 30000, null);
        assertTrue(section(shop) instanceof SimpleWebViewFragment);
        WebView page = section(shop).getView().findViewById(R.id.content);
        assertTrue(waitFor(() -> shadowOf(page).getLastLoadedUrl() != null, 5000));
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/shop"));

        // A command (as a notification or link hands it on) runs on top of the feed
        Intent command = new Intent().putExtra("org.velmevio.navigationHelper.command", new PostCommand("praying-the-psalms"));
        mHost.launch(command);
        Activity post = mHost.runUntil(a -> a instanceof FeedDetailActivity, 30000, null);
        assertTrue(post instanceof FeedDetailActivity);
        assertTrue(AppHost.shows(post, "Praying the Psalms"));
    }

    @Test
    public void bottomNavigationSwitchesSectionsAndBackReturnsHome() {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);

        nav.setSelectedItemId(R.id.action_devotional);
        assertTrue(waitFor(() -> section(main) instanceof DevotionalFragment && AppHost.shows(main, "Morning Light"), 10000));
        nav.setSelectedItemId(R.id.action_growth_plans);
        assertTrue(waitFor(() -> section(main) instanceof GrowthPlansFragment, 10000));
        nav.setSelectedItemId(R.id.action_radio);
        assertTrue(waitFor(() -> section(main) instanceof RadioFragment && AppHost.shows(main, "Talk"), 10000));
        nav.setSelectedItemId(R.id.action_overflow);
        assertTrue(waitFor(() -> section(main) instanceof OverflowMenuFragment && AppHost.shows(main, "Top Sermons"), 10000));

        // Back from a section goes home, back from home leaves the app
        main.onBackPressed();
        assertTrue(waitFor(() -> section(main) instanceof FeedFragment && MainScreen.feedShown(main), 10000));
        assertEquals(R.id.action_home, nav.getSelectedItemId());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void feedChangeReloadsTheFeedOnce() throws Exception {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        // The user reads two posts and comes back each time
        for (int i = 0; i < 2; i++) {
            MainScreen.tapCard(main, 1, i);
            Activity post = mHost.runUntil(a -> a instanceof FeedDetailActivity, 10000, null);
            post.onBackPressed();
            MainScreen.returnResult(post, main);
        }
        Fragment before = section(main);

        // A feed change (a ToDo of the server) clears the caches and tells the main screen
        new FeedChangeCommand().execute(main);
        assertTrue(waitFor(() -> section(main) != before && MainScreen.feedShown(main), 10000));
        // The main screen listens once, however often it was resumed
        List<BroadcastReceiver> listening = new ArrayList<>();
        for (ShadowApplication.Wrapper receiver : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (receiver.getIntentFilter().hasAction("org.velmevio.idiscipleapp.feed.updated")) {
                listening.add(receiver.getBroadcastReceiver());
            }
        }
        assertEquals(new HashSet<>(listening).size(), listening.size());
    }

    @Test
    public void searchShowsPostsOfTheTerm() {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");

        SearchView search = (SearchView) shadowOf(main).getOptionsMenu().findItem(R.id.search).getActionView();
        search.setQuery("psalm", true);
        assertTrue(waitFor(() -> section(main) instanceof SearchFragment && AppHost.shows(main, "Praying the Psalms"), 10000));
        assertTrue(AppHost.shows(main, "A Meditation on Psalm 23"));
        assertFalse(AppHost.shows(main, "Raising Kind Kids"));
    }

    @Test
    public void nowPlayingOpensThePlayerWhileTheRadioPlays() throws Exception {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        assertFalse(shadowOf(main).getOptionsMenu().findItem(R.id.action_now_playing).isVisible());

        // The radio plays in the background (its service keeps the player)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("http://localhost/files/track.mp3");
        player.prepare();
        player.start();
        MediaPlayerService.setMediaPlayer(player);
        main.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();

        MenuItem nowPlaying = shadowOf(main).getOptionsMenu().findItem(R.id.action_now_playing);
        assertTrue(nowPlaying.isVisible());
        nowPlaying.getActionView().performClick();
        Intent radio = startedFrom(main, 2000);
        assertEquals(RadioPlayerActivity.class.getName(), radio.getComponent().getClassName());
    }

    @Test
    public void upgradeIsOfferedFromTheActionBarAndFromAPost() {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");

        main.findViewById(R.id.id_action_upgrade_button).performClick();
        assertTrue(waitFor(() -> section(main) instanceof MembershipFragment, 5000));

        // A post's upgrade link closes the post; the main screen offers the upgrade once it is back
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_home);
        assertTrue(waitFor(() -> MainScreen.feedShown(main), 10000));
        MainScreen.tapCard(main, 1, 0);
        Activity post = mHost.runUntil(a -> a instanceof FeedDetailActivity, 10000, null);
        WebView page = post.findViewById(R.id.content);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "velmeviocmd://goto?loc=upgrade");
        assertTrue(post.isFinishing());
        MainScreen.returnResult(post, main);
        assertTrue(waitFor(() -> section(main) instanceof MembershipFragment, 5000));
    }

    @Test
    public void givingMemberSeesThanksInsteadOfUpgrade() throws Exception {
        AccountFlow.purchaseMembership("priscilla@example.com", "Purple16!");
        Activity main = MainScreen.signInToFeed(mHost, "priscilla@example.com", "Purple16!");

        // The giving row is open to members
        assertEquals(main.getString(R.string.card_section_giving_title_member),
                ((android.widget.TextView) MainScreen.row(main, 5).findViewById(R.id.card_row_list_textView_title)).getText().toString());
        assertEquals(View.GONE, MainScreen.seeAll(main, 5).getVisibility());
        assertEquals(View.GONE, MainScreen.cards(main, 5).getChildAt(0).findViewById(R.id.card_row_cell_imageView_lock).getVisibility());
        // and the rows carry no ad cards
        assertEquals(8, MainScreen.cards(main, 6).getAdapter().getItemCount());
        MainScreen.tapCard(main, 5, 0);
        Intent post = startedFrom(main, 10000);
        assertEquals(FeedDetailActivity.class.getName(), post.getComponent().getClassName());

        // No upgrade button: the giving-member button thanks instead
        assertTrue(main.findViewById(R.id.id_action_upgrade_button) == null
                || !main.findViewById(R.id.id_action_upgrade_button).isShown());
        main.findViewById(R.id.id_action_giving_membership).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("dialog") instanceof ThankYouDialogFragment);

        // Nor in the More list
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_overflow);
        assertTrue(waitFor(() -> AppHost.shows(main, "Top Sermons"), 5000));
        assertFalse(AppHost.texts(main).contains(main.getString(R.string.ftp_upgrade_text_menu)));
    }

    @Test
    public void newsletterIsOfferedHalfAMinuteIn() throws Exception {
        Activity main = MainScreen.signInToFeed(mHost, "tabitha@example.com", "Dorcas9!");
        assertEquals(null, MainScreen.alertMessage());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(main.getString(R.string.newsletter_dialog_message), MainScreen.alertMessage());
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();

        // The choice is stored on the server, then the e-book is offered
        assertTrue(waitFor(() -> main.getString(R.string.ebook_dialog_message).equals(MainScreen.alertMessage()), 10000));
        String token = UserProfileController.getInstance().getSessionToken();
        JsonObject user = MainScreen.server("/v7/users/me", token).getAsJsonObject().getAsJsonObject("Data");
        assertTrue(user.get("IsSubscribedVodNewsletter").getAsBoolean());
        assertTrue(user.get("HasSetVodNL").getAsBoolean());
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Intent download = startedFrom(main, 5000);
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertTrue(download.getDataString(), download.getDataString().endsWith("/ebook?st=" + token));
    }
}
