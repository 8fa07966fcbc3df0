package org.velmevio.idiscipleapp.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainScreen;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;

/** A link of a post to another site opens a simple web page: back walks its pages, the close button leaves it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class SimpleWebViewActivityTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void backWalksThePagesAndCloseLeaves() {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        MainScreen.tapCard(main, 1, 0);
        Activity post = mHost.runUntil(a -> a instanceof FeedDetailActivity, 10000, null);
        WebView page = post.findViewById(R.id.content);
        String privacy = "http://localhost:18080/privacy";
        String terms = "http://localhost:18080/terms";
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, privacy));
        Activity web = mHost.runUntil(a -> a instanceof SimpleWebViewActivity && a.findViewById(R.id.content) != null, 10000, null);
        WebView site = web.findViewById(R.id.content);
        assertEquals(privacy, shadowOf(site).getLastLoadedUrl());

        // The page loads, then a link of it is followed by the web view itself, which keeps both in its history
        shadowOf(site).pushEntryToHistory(privacy);
        shadowOf(site).getWebViewClient().onPageFinished(site, privacy);
        assertFalse(shadowOf(site).getWebViewClient().shouldOverrideUrlLoading(site, terms));
        shadowOf(site).pushEntryToHistory(terms);
        web.onBackPressed();
        assertFalse(web.isFinishing());
        assertEquals(privacy, site.getUrl());

        shadowOf(site).pushEntryToHistory(terms);
        assertTrue(web.findViewById(R.id.done).isShown());
        web.findViewById(R.id.done).performClick();
        assertTrue(web.isFinishing());
        mHost.returnTo(post);
        assertFalse(post.isFinishing());
    }
}
