package org.velmevio.idiscipleapp.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velmevio.idiscipleapp.activity.MainScreen.section;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.webkit.WebView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainScreen;
import org.velmevio.idiscipleapp.activity.growthplans.GrowthPlansFragment;
import org.velmevio.idiscipleapp.controllers.UserProfileController;

/** A post opened from the feed (FeedDetailActivity): its page, a related post, and the bottom navigation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class FeedDetailActivityTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void postShowsItsPageAndLeadsToRelatedPostsAndSections() {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        MainScreen.tapCard(main, 1, 0);
        Activity post = mHost.runUntil(a -> a instanceof FeedDetailActivity, 10000, null);

        // The page of the post, for the signed-in user, under the post's title, with home selected below
        assertTrue(AppHost.shows(post, "A Morning Prayer for a New Day"));
        WebView page = post.findViewById(R.id.content);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.contains("/device/post/morning-prayer-for-a-new-day?st="
                + UserProfileController.getInstance().getSessionToken()));
        BottomNavigationView nav = post.findViewById(R.id.bottom_navigation);
        assertEquals(R.id.action_home, nav.getSelectedItemId());

        // A related post of the page opens over it
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "velmeviocmd://goto?loc=content&post=hope-in-hard-seasons");
        Activity related = mHost.runUntil(a -> a != post && a instanceof FeedDetailActivity, 10000, null);
        assertTrue(AppHost.shows(related, "Hope in Hard Seasons"));
        assertEquals("RelatedPost", related.getIntent().getStringExtra("org.velmevio.idiscipleapp.constants.postSource"));
        assertTrue(shadowOf((WebView) related.findViewById(R.id.content)).getLastLoadedUrl().contains("/device/post/hope-in-hard-seasons"));

        // A tab of the bottom navigation closes the posts and opens that section on the main screen
        ((BottomNavigationView) related.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_growth_plans);
        assertTrue(related.isFinishing());
        MainScreen.returnResult(related, post);
        assertTrue(post.isFinishing());
        MainScreen.returnResult(post, main);
        assertTrue(waitFor(() -> section(main) instanceof GrowthPlansFragment, 10000));
        assertEquals(R.id.action_growth_plans, ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }
}
