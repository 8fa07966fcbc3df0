package org.velmevio.idiscipleapp.activity.deeplinking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.channel.ChannelDetailActivity;
import org.velmevio.idiscipleapp.activity.contentproviders.AuthorDetailActivity;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.activity.fragment.SimpleWebViewActivity;
import org.velmevio.idiscipleapp.activity.growthplans.GrowthPlansWebActivity;
import org.velmevio.idiscipleapp.activity.login.LandingPageActivity;
import org.velmevio.idiscipleapp.activity.membership.MembershipFragment;
import org.velmevio.idiscipleapp.activity.radio.RadioPlayerActivity;
import org.velmevio.idiscipleapp.models.card.Card;

/** Links opened from outside the app: DeepLinkingActivity, then the launcher, then the linked screen. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    /** Opens a link as the system does: the activity whose intent filter takes it. */
    private void open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(DeepLinkingActivity.class.getName(), info.activityInfo.name);
        Robolectric.buildActivity(DeepLinkingActivity.class, intent).setup();
    }

    private Activity follow(String link, Class<? extends Activity> screen, String text) {
        open(link);
        Activity shown = mHost.runUntil(a -> screen.isInstance(a) && (text == null || AppHost.shows(a, text)), 20000, null);
        assertTrue(link + " -> " + shown + " " + AppHost.texts(shown), screen.isInstance(shown));
        assertTrue(link + " -> " + AppHost.texts(shown), text == null || AppHost.shows(shown, text));
        return shown;
    }

    @Test
    public void contentLinksOpenTheirScreens() {
        mHost.signIn("grace@example.com", "Psalm23!");
        String base = "http://localhost:18080";
        follow(base + "/post/morning-prayer-for-a-new-day?rid=3", FeedDetailActivity.class, "A Morning Prayer for a New Day");
        follow(base + "/sermon/the-sermon-on-the-mount", FeedDetailActivity.class, "The Sermon on the Mount");
        follow(base + "/devotional/morning-light", ChannelDetailActivity.class, "Morning Light");
        follow(base + "/channel/daily-bible-teaching", ChannelDetailActivity.class, "Daily Bible Teaching");
        follow(base + "/growthplan/seven-days-of-prayer", GrowthPlansWebActivity.class, "Seven Days of Prayer");
        follow(base + "/contentproviders/anna-brooks", AuthorDetailActivity.class, "Anna Brooks");
        Activity radio = follow(base + "/radio/channel/301", RadioPlayerActivity.class, null);
        assertEquals(301, ((Card) radio.getIntent().getSerializableExtra("EXTRA_RADIO_CARD")).getChannelId());
    }

    @Test
    public void sectionLinksOpenTheirPlaces() {
        mHost.signIn("grace@example.com", "Psalm23!");
        String base = "http://localhost:18080";
        follow(base + "/account", MainActivity.class, "My Information");
        follow(base + "/devotionals", MainActivity.class, "Choose the devotionals you would like to receive.");
        follow(base + "/inbox", MainActivity.class, "Thank you for joining us.");
        Activity main = follow(base + "/choosesubscription", MainActivity.class, null);
        mHost.runUntil(a -> hasFragment(a, MembershipFragment.class), 5000, null);
        assertTrue(hasFragment(main, MembershipFragment.class));
        follow(base + "/", MainActivity.class, "Recommended for You");
        Activity contact = follow(base + "/contact", SimpleWebViewActivity.class, "Contact Us");
        assertEquals(base + "/contact", contact.getIntent().getStringExtra("EXTRA_URL"));
    }

    private static boolean hasFragment(Activity activity, Class<?> type) {
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void webLinksGoToTheBrowser() {
        mHost.signIn("grace@example.com", "Psalm23!");
        String base = "http://localhost:18080";
        open(base + "/goto_web?url=example.org/events");
        mHost.runUntil(a -> !mHost.outside().isEmpty(), 10000, null);
        assertEquals("https://example.org/events", mHost.outside().get(0).getDataString());
        // A free user is offered membership on the site's sign-up page.
        open(base + "/signup/annual?sku=giving_member_annual");
        mHost.runUntil(a -> mHost.outside().size() > 1, 10000, null);
        assertEquals(base + "/signup/annual?sku=giving_member_annual", mHost.outside().get(1).getDataString());
    }

    @Test
    public void linkOpenedSignedOutWaitsForSignIn() {
        open("http://localhost:18080/post/hope-in-hard-seasons");
        Activity landing = mHost.runUntil(a -> a instanceof LandingPageActivity, 20000, null);
        assertTrue(landing instanceof LandingPageActivity);

        mHost.signIn("grace@example.com", "Psalm23!");
        Activity shown = mHost.runUntil(a -> a instanceof FeedDetailActivity, 20000, null);
        assertTrue(shown instanceof FeedDetailActivity);
        assertTrue(AppHost.shows(shown, "Hope in Hard Seasons"));
    }

    @Test
    public void freeMoviesLinkHandsOverDeviceToken() {
        mHost.signIn("grace@example.com", "Psalm23!");
        open("http://localhost:18080/freemovie");
        mHost.runUntil(a -> !mHost.outside().isEmpty(), 20000, null);
        Uri link = mHost.outside().get(0).getData();
        assertTrue(String.valueOf(link), link.toString().startsWith("http://localhost:18080/cc?"));
        assertEquals("com.christiancinema.christiancinema_an", link.getQueryParameter("apn"));
        String token = Uri.parse(link.getQueryParameter("link")).getQueryParameter("device_token");
        assertTrue(String.valueOf(token), token != null && token.matches("[0-9a-f]{32}"));
    }
}
