package org.velmevio.idiscipleapp.activity.lifethemes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.velmevio.idiscipleapp.activity.MainScreen.section;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.account.AccountFlow;
import org.velmevio.idiscipleapp.activity.feed.FeedFragment;

import java.util.List;

/** Life themes, from "More": the themes, a sub-category's posts, a post of it; the themes again from the cache. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class LifeThemesTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AccountFlow mFlow = new AccountFlow();

    private void openLifeThemes(final MainActivity main) {
        mFlow.openMore(main, "Life Themes");
        assertTrue(waitFor(() -> section(main) instanceof LifeThemesFragment && AppHost.shows(main, "Faith and Life"), 10000));
    }

    @Test
    public void subCategoryListsItsPostsByTitleAndOpensOne() {
        final MainActivity main = mFlow.signIn("grace@example.com", "Psalm23!");
        openLifeThemes(main);
        assertTrue(AppHost.shows(main, "Bible Study"));
        assertFalse(AppHost.shows(main, "Prayer"));

        AccountFlow.tap(main, "Faith and Life");
        assertTrue(waitFor(() -> AppHost.shows(main, "Prayer"), 2000));
        AccountFlow.tap(main, "Prayer");
        final Activity posts = mFlow.host.runUntil(a -> a instanceof SearchResultsCategoryActivity
                && AppHost.shows(a, "Quiet Time Basics"), 10000, null);
        final List<String> texts = AppHost.texts(posts);
        assertTrue(texts.toString(), texts.contains("Prayer"));
        assertTrue(texts.indexOf("A Morning Prayer for a New Day") >= 0
                && texts.indexOf("A Morning Prayer for a New Day") < texts.indexOf("Quiet Time Basics"));
        assertFalse(AppHost.shows(posts, "Hope in Hard Seasons"));

        AccountFlow.openPost(mFlow.host, posts, "Quiet Time Basics", "LifeThemes");
    }

    @Test
    public void themesShowAgainFromTheCache() {
        final MainActivity main = mFlow.signIn("grace@example.com", "Psalm23!");
        openLifeThemes(main);
        main.onBackPressed();
        assertTrue(waitFor(() -> section(main) instanceof FeedFragment, 5000));

        // The categories are cached now: the answer comes at once, while the screen is built, with no network
        mServer.get().setOffline(true);
        openLifeThemes(main);
        AccountFlow.tap(main, "Family");
        assertTrue(waitFor(() -> AppHost.shows(main, "Parenting"), 2000));
    }
}
