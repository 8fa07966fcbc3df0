package org.velmevio.idiscipleapp.activity.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.account.AccountFlow;
import org.velmevio.idiscipleapp.activity.feed.FeedDetailActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The upgrade prompt of a giving members' post, for a free account: upgrade leads to the membership page, or no thanks. */
@RunWith(RobolectricTestRunner.class)
public class UpgradePromptTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AccountFlow mFlow = new AccountFlow();

    /** Finds the giving members' post by search and opens it. */
    private FeedDetailActivity openPremiumPost(final MainActivity main) {
        AccountFlow.search(main, "gospel");
        mFlow.host.runUntil(a -> AppHost.shows(a, "The Gospel of John: An Overview"), 10000, null);
        AccountFlow.tap(main, "The Gospel of John: An Overview");
        return (FeedDetailActivity) mFlow.host.runUntil(a -> a instanceof FeedDetailActivity, 10000, null);
    }

    /**
     * The web view loads the post's page, whose script starts the purchase command, then reports the page's
     * properties, as the web engine does. Returns the upgrade prompt that the post opens.
     */
    private PostUpgradeActivity loadPage(final FeedDetailActivity detail) throws Exception {
        WebView web = detail.findViewById(R.id.content);
        String url = shadowOf(web).getLastLoadedUrl();
        String page = AppHost.loadedPage(web);
        Matcher navigation = Pattern.compile("<script>location.href='([^']*)';</script>").matcher(page);
        assertTrue(navigation.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, navigation.group(1));
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        Matcher gtm = Pattern.compile("function GetGTMValues\\(\\)\\{return (.*?);\\}").matcher(page);
        assertTrue(gtm.find());
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(gtm.group(1));
        return (PostUpgradeActivity) mFlow.host.runUntil(a -> a instanceof PostUpgradeActivity, 10000, null);
    }

    private static View dialog(final PostUpgradeActivity prompt) {
        return prompt.getSupportFragmentManager().findFragmentByTag("fragment_post_upgrade").getView();
    }

    @Test
    public void upgradeFromPromptOpensMembershipPage() throws Exception {
        MainActivity main = mFlow.signIn("grace@example.com", "Psalm23!");
        FeedDetailActivity detail = openPremiumPost(main);
        PostUpgradeActivity prompt = loadPage(detail);
        assertEquals(prompt.getString(R.string.ftp_post_caption),
                ((TextView) dialog(prompt).findViewById(R.id.upgrade_textView_caption)).getText().toString());
        dialog(prompt).findViewById(R.id.upgrade_button).performClick();
        // The prompt's result goes to the post, which passes it on to the main screen.
        AccountFlow.returnTo(detail, prompt);
        assertTrue(detail.isFinishing());
        AccountFlow.returnTo(main, detail);
        // Android resumes the main screen after handing it the result.
        ReflectionHelpers.callInstanceMethod(main, "onPostResume");
        mFlow.host.runUntil(a -> main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MembershipFragment, 5000, null);
        MembershipFragment membership = (MembershipFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("http://localhost:18080/membership",
                shadowOf((WebView) membership.getView().findViewById(R.id.content)).getLastLoadedUrl());
    }

    @Test
    public void noThanksClosesPromptAndPost() throws Exception {
        MainActivity main = mFlow.signIn("grace@example.com", "Psalm23!");
        FeedDetailActivity detail = openPremiumPost(main);
        PostUpgradeActivity prompt = loadPage(detail);
        dialog(prompt).findViewById(R.id.upgrade_textView_no_thanks).performClick();
        assertTrue(prompt.isFinishing());
        AccountFlow.returnTo(detail, prompt);
        assertTrue(detail.isFinishing());
        assertTrue(!UserProfileController.getUserInstance().isPremiumAccount());
    }
}
