package org.velmevio.idiscipleapp.activity.contentproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velmevio.idiscipleapp.activity.MainScreen.section;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
import org.velmevio.idiscipleapp.controllers.adapter.AuthorListAdapter;
import org.velmevio.idiscipleapp.models.Author;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Authors, from "More" and from a post's author link: the list, its name filter, an author's page with the posts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class AuthorsTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AccountFlow mFlow = new AccountFlow();

    @Test
    public void authorListFiltersByNameAndOpensAnAuthorWithPosts() {
        final MainActivity main = mFlow.signIn("grace@example.com", "Psalm23!");
        mFlow.openMore(main, "Authors");
        assertTrue(waitFor(() -> section(main) instanceof AuthorListFragment && AppHost.shows(main, "Miriam Cole"), 10000));
        // Each initial once, in order, each author under its own letter (the seed lists them out of order)
        final List<String> rows = new ArrayList<>();
        for (Author row : ((AuthorListAdapter) ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter()).getAuthorList()) {
            rows.add(row.getName());
        }
        assertEquals(Arrays.asList("A", "Abigail Stone", "Anna Brooks", "D", "Daniel Reyes", "J", "Joseph Hart", "M", "Miriam Cole"), rows);
        assertTrue(AppHost.shows(main, "Anna Brooks"));

        final EditText search = main.findViewById(R.id.author_det_edit_search);
        search.setText("zz");
        assertTrue(waitFor(() -> main.findViewById(R.id.textView_no_records).getVisibility() == View.VISIBLE, 2000));
        search.setText("MIR");
        assertTrue(waitFor(() -> AppHost.shows(main, "Miriam Cole") && !AppHost.shows(main, "Anna Brooks"), 2000));
        assertEquals(View.GONE, main.findViewById(R.id.textView_no_records).getVisibility());

        AccountFlow.tap(main, "Miriam Cole");
        final Activity author = mFlow.host.runUntil(a -> a instanceof AuthorDetailActivity
                && AppHost.shows(a, "Grace for Tired Parents"), 10000, null);
        assertTrue(AppHost.shows(author, "Miriam writes on grace"));
        assertTrue(AppHost.shows(author, "Forgiveness at Home"));
        assertFalse(AppHost.shows(author, "Quiet Time Basics"));

        AccountFlow.openPost(mFlow.host, author, "Forgiveness at Home", "ContentProvider");
    }

    @Test
    public void authorLinkOfAPostOpensTheAuthorPage() {
        final Activity main = MainScreen.signInToFeed(mFlow.host, "grace@example.com", "Psalm23!");
        MainScreen.tapCard(main, 1, 0);
        final Activity post = mFlow.host.runUntil(a -> a instanceof FeedDetailActivity, 10000, null);
        final WebView page = post.findViewById(R.id.content);

        // A page without its author's slug says so and stays
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "velmeviocmd://goto?loc=contributors&slug=error"));
        assertNotNull(MainScreen.alertMessage());
        assertTrue(MainScreen.startedFrom(post, 500) == null);

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "velmeviocmd://goto?loc=contributors&slug=anna-brooks");
        final Activity author = mFlow.host.runUntil(a -> a instanceof AuthorDetailActivity
                && AppHost.shows(a, "Raising Kind Kids"), 10000, null);
        assertTrue(AppHost.shows(author, "Anna Brooks"));
        assertFalse(AppHost.shows(author, "Forgiveness at Home"));
    }
}
