package org.velmevio.idiscipleapp.activity.growthplans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velmevio.idiscipleapp.activity.MainScreen.section;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainScreen;
import org.velmevio.idiscipleapp.models.ChannelItem;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Growth plans from the bottom navigation (GrowthPlansFragment): the Mine and All tabs, a plan's overview, a day of
 * the plan marked complete, and starting or leaving a plan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class GrowthPlansTest {

    private static final String PRAYER = "Seven Days of Prayer";
    private static final String FAMILIES = "Hope for Families";

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void dayOfAPlanMarkedCompleteShowsInTheList() throws Exception {
        Activity main = openGrowthPlans("grace@example.com", "Psalm23!");
        // Grace follows one plan, one of its four days done: the Mine tab opens
        assertEquals(0, tabs(main).getCurrentTab());
        assertEquals(Arrays.asList(PRAYER), plans(main));
        assertEquals(1, progress(main, 0).getProgress());
        assertEquals(4, progress(main, 0).getMax());

        Activity overview = open(main, 0);
        WebView page = page(overview);
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/device/growthplan/seven-days-of-prayer?st="));
        tapLink(page, "velmeviocmd://goto?loc=growthplan&pslug=seven-days-of-prayer&slug=morning-prayer-for-a-new-day");
        Activity day = mHost.runUntil(a -> a != overview && a instanceof GrowthPlansWebActivity, 10000, null);
        assertTrue(AppHost.shows(day, "A Morning Prayer for a New Day"));
        assertTrue(shadowOf(page(day)).getLastLoadedUrl().contains("/device/growthplan/seven-days-of-prayer/morning-prayer-for-a-new-day?st="));

        tapAction(page(day), "markcomplete");
        assertTrue(day.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(day).getResultCode());
        MainScreen.returnResult(day, overview);
        assertEquals(1, shadowOf(page).getReloadInvocations());

        overview.finish();
        MainScreen.returnResult(overview, main);
        assertTrue(waitFor(() -> plans(main).size() == 1 && progress(main, 0).getProgress() == 2, 10000));
    }

    @Test
    public void startingAndLeavingPlansChangesMine() throws Exception {
        Activity main = openGrowthPlans("grace@example.com", "Psalm23!");
        selectTab(main, 1);
        assertEquals(Arrays.asList(PRAYER, FAMILIES), plans(main));
        Activity overview = open(main, 1);
        tapAction(page(overview), "subscribegrowthplan");
        assertFalse(overview.isFinishing());
        assertEquals(1, shadowOf(page(overview)).getReloadInvocations());
        overview.finish();
        MainScreen.returnResult(overview, main);
        selectTab(main, 0);
        assertTrue(waitFor(() -> plans(main).equals(Arrays.asList(PRAYER, FAMILIES)), 10000));

        overview = open(main, 0);
        tapAction(page(overview), "unsubscribegrowthplan");
        overview.finish();
        MainScreen.returnResult(overview, main);
        assertTrue(waitFor(() -> plans(main).equals(Arrays.asList(FAMILIES)), 10000));
    }

    @Test
    public void userWithoutPlansStartsOnAll() {
        Activity main = openGrowthPlans("tabitha@example.com", "Dorcas9!");
        assertTrue(waitFor(() -> tabs(main).getCurrentTab() == 1 && plans(main).size() == 2, 10000));
    }

    // ------------------------------------------------------------------ helpers

    private Activity openGrowthPlans(String email, String password) {
        Activity main = MainScreen.signInToFeed(mHost, email, password);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_growth_plans);
        assertTrue(waitFor(() -> section(main) instanceof GrowthPlansFragment && list(main) != null
                && list(main).getAdapter() != null, 10000));
        return main;
    }

    private static TabHost tabs(Activity main) {
        return main.findViewById(android.R.id.tabhost);
    }

    private static void selectTab(Activity main, int index) {
        // What a tap on the tab does (Robolectric's TabHost keeps no tab views to tap)
        tabs(main).setCurrentTab(index);
        assertTrue(waitFor(() -> list(main) != null && list(main).getAdapter() != null, 10000));
    }

    private static ListView list(Activity main) {
        return main.findViewById(R.id.channels_list);
    }

    /** The titles of the plans the current tab lists (a row shows the plan's picture). */
    private static List<String> plans(Activity main) {
        List<String> titles = new ArrayList<>();
        ListView list = list(main);
        for (int i = 0; list != null && list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            titles.add(((ChannelItem) list.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    private static ProgressBar progress(Activity main, int row) {
        return list(main).getChildAt(row).findViewById(R.id.gp_progressBar);
    }

    /** Taps a plan of the current tab and waits for its overview page. */
    private Activity open(Activity main, int row) {
        assertTrue(waitFor(() -> list(main).getChildCount() > row, 5000));
        list(main).performItemClick(list(main).getChildAt(row), row, row);
        return mHost.runUntil(a -> a instanceof GrowthPlansWebActivity && !a.isFinishing(), 10000, null);
    }

    /** The activity's page, loaded as the web engine does: page finished, then the page's properties handed back. */
    private static WebView page(Activity activity) throws IOException {
        WebView page = activity.findViewById(R.id.content);
        if (shadowOf(page).getLastEvaluatedJavascriptCallback() == null) {
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            Matcher gtm = Pattern.compile("function GetGTMValues\\(\\)\\{return (.*?);\\}").matcher(AppHost.loadedPage(page));
            assertTrue(gtm.find());
            shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(gtm.group(1));
        }
        return page;
    }

    /** Checks that the page offers the command link and taps it. */
    private static void tapLink(WebView page, String link) throws IOException {
        String html = AppHost.loadedPage(page);
        assertTrue(html, html.contains("href=\"" + link.replace("&", "&amp;") + "\""));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
    }

    /** Taps a page button as its script does: it posts to the server, then hands the command to the app. */
    private static void tapAction(WebView page, String command) throws IOException {
        Matcher action = Pattern.compile("act\\('([^']*)','" + command + "'\\)").matcher(AppHost.loadedPage(page));
        assertTrue(command, action.find());
        HttpURLConnection c = (HttpURLConnection) new URL(new URL(shadowOf(page).getLastLoadedUrl()), action.group(1)).openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        c.disconnect();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "velmeviocmd://" + command);
    }
}
