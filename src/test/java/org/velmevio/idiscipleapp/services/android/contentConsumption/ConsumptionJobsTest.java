package org.velmevio.idiscipleapp.services.android.contentConsumption;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainScreen;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.activity.feed.ShareActivity;
import org.velmevio.idiscipleapp.activity.growthplans.GrowthPlansFragment;

import java.time.Duration;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The consumption uploads that background jobs send: a post's open, like and reading time (B1), time in the app (B2). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ConsumptionJobsTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void openedLikedAndReadPostIsReported() throws Exception {
        Activity post = openPost();
        WebView page = post.findViewById(R.id.content);
        int postId = pageLoaded(page);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "velmeviocmd://thumbsUp");
        // Read on past the 5 s after which the article timer starts, then back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        post.onBackPressed();
        // The jobs run 15 s after each event: the open (1, with where it was opened from), the like (4) and the
        // reading time in seconds (-1; an article counts 5 s before its timer starts)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(waitFor(() -> reported("Content", e -> e.get("ContentId").getAsInt() == postId
                && e.get("UserId").getAsInt() == 1 && e.get("ContentConsumptionEventId").getAsInt() == 1
                && "Recommended".equals(e.get("ContentConsumptionEventValue").getAsString())), 10000));
        assertTrue(waitFor(() -> reported("Content", e -> e.get("ContentId").getAsInt() == postId
                && e.get("ContentConsumptionEventId").getAsInt() == 4 && "true".equals(e.get("ContentConsumptionEventValue").getAsString())), 10000));
        assertTrue(waitFor(() -> reported("Content", e -> e.get("ContentId").getAsInt() == postId
                && e.get("ContentConsumptionEventId").getAsInt() == -1 && e.get("ContentConsumptionEventValue").getAsInt() >= 5), 10000));
    }

    @Test
    public void timeInTheAppIsReportedWhenTheUserLeavesIt() throws Exception {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        // Home: the main screen stops with no other screen of the app in front
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        // The job runs 15 s later and sends the seconds spent in the app (event 4)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(waitFor(() -> reported("Application", e -> e.get("ApplicationConsumptionEventId").getAsInt() == 4
                && e.get("UserId").getAsInt() == 1 && e.get("ApplicationConsumptionEventValue").getAsString().matches("\\d+")), 10000));
    }

    @Test
    public void timeInTheAppIsReportedWhenTheUserLeavesAfterComingBack() throws Exception {
        Activity post = openPost();
        WebView page = post.findViewById(R.id.content);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "velmeviocmd://share");
        Activity share = mHost.runUntil(a -> a instanceof ShareActivity, 10000, null);
        // The share screen (a plain start) covers the post; the user comes back from it, then presses Home
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        host.callActivityOnPause(post);
        host.callActivityOnStop(post);
        share.finish();
        host.callActivityOnRestart(post);
        host.callActivityOnStart(post);
        host.callActivityOnResume(post);
        host.callActivityOnPause(post);
        host.callActivityOnStop(post);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(waitFor(() -> reported("Application", e -> e.get("ApplicationConsumptionEventId").getAsInt() == 4), 10000));
    }

    @Test
    public void timeInTheAppIsReportedWhenTheUserLeavesAfterBackToHome() throws Exception {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_growth_plans);
        assertTrue(waitFor(() -> MainScreen.section(main) instanceof GrowthPlansFragment, 10000));
        // Back on the task's last screen switches to the home tab; then Home
        main.onBackPressed();
        assertTrue(waitFor(() -> MainScreen.feedShown(main), 10000));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnStop(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(waitFor(() -> reported("Application", e -> e.get("ApplicationConsumptionEventId").getAsInt() == 4), 10000));
    }

    /** Signs in and opens the first post of the feed's second row. */
    private Activity openPost() {
        MainScreen.tapCard(MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!"), 1, 0);
        return mHost.runUntil(a -> a instanceof FeedDetailActivity, 10000, null);
    }

    /** Whether the server has kept a content or application event that matches. */
    private static boolean reported(String kind, Predicate<JsonObject> match) {
        try {
            for (JsonElement e : MainScreen.server("/stub/consumption", null).getAsJsonObject().getAsJsonArray(kind)) {
                if (match.test(e.getAsJsonObject())) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    /** The web engine loads the post's page and hands the page's properties back; returns the post's id. */
    private static int pageLoaded(WebView page) throws Exception {
        String url = shadowOf(page).getLastLoadedUrl();
        String html = AppHost.loadedPage(page);
        Matcher gtm = Pattern.compile("function GetGTMValues\\(\\)\\{return (.*?);\\}").matcher(html);
        assertTrue(gtm.find());
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(gtm.group(1));
        Matcher id = Pattern.compile("\"parent_post_id\":\"(\\d+)\"").matcher(gtm.group(1));
        assertTrue(id.find());
        return Integer.parseInt(id.group(1));
    }
}
