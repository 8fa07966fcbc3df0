package org.velmevio.idiscipleapp.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.MainScreen;
import org.velmevio.idiscipleapp.activity.account.AccountFlow;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;

/** Search from a post (SearchActivity): the results, a new term on the same screen, a result opened; result paging. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SearchActivityTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void searchFromAPostListsResultsAndOpensOne() {
        final Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        MainScreen.tapCard(main, 1, 0);
        final Activity opened = mHost.runUntil(a -> a instanceof FeedDetailActivity, 10000, null);
        AccountFlow.search(opened, "hope");
        final Activity search = mHost.runUntil(a -> a instanceof SearchActivity && AppHost.shows(a, "An Anchor of Hope"), 10000, null);
        assertTrue(search instanceof SearchActivity);
        assertTrue(AppHost.shows(search, "Hope in Hard Seasons"));
        assertEquals(R.id.action_home, search.getIntent().getIntExtra("org.velmevio.idiscipleapp.constants.selected_nav_item", -1));

        // A new term runs on the same screen
        AccountFlow.search(search, "psalm");
        assertTrue(waitFor(() -> AppHost.shows(search, "Praying the Psalms") && !AppHost.shows(search, "An Anchor of Hope"), 10000));
        assertTrue(MainScreen.startedFrom(search, 200) == null);

        AccountFlow.openPost(mHost, search, "Praying the Psalms", "Search");
    }

    @Test
    @Config(qualifiers = "w400dp-h500dp")
    public void scrollingAsksForTheNextPageUntilOneIsEmpty() {
        // On a short screen, from the main screen's search
        mHost.signIn("grace@example.com", "Psalm23!");
        final Activity search = mHost.runUntil(a -> a instanceof MainActivity && AppHost.shows(a, "Recommended for You"), 30000, null);
        ((SearchView) shadowOf(search).getOptionsMenu().findItem(R.id.search).getActionView()).setQuery("the", true);
        assertTrue(waitFor(() -> MainScreen.section(search) instanceof SearchFragment
                && ((SearchFragment) MainScreen.section(search)).getAdapter().getCount() > 10, 10000));
        final SearchFragment results = (SearchFragment) MainScreen.section(search);
        final ListView list = results.getListView();
        final int rows = list.getAdapter().getCount();

        list.setSelection(rows - 1);
        assertTrue(waitFor(() -> results.getPostRequest().getPage() == 2, 2000));
        mHost.runUntil(a -> false, 1000, null);
        // The empty page ends paging: the rows stay, no "no results", no further page
        assertEquals(rows, list.getAdapter().getCount());
        assertEquals(View.GONE, search.findViewById(R.id.search_no_records).getVisibility());
        list.setSelection(0);
        list.setSelection(rows - 1);
        mHost.runUntil(a -> false, 1000, null);
        assertEquals(2, (int) results.getPostRequest().getPage());
    }
}
