package org.velmevio.idiscipleapp.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velmevio.idiscipleapp.activity.MainScreen.alertMessage;
import static org.velmevio.idiscipleapp.activity.MainScreen.startedFrom;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.JsonElement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainScreen;
import org.velmevio.idiscipleapp.models.IDetailContent;

import java.time.Duration;

/** Sharing a post of the feed (ShareActivity, opened by the post page's share link): each way to share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class ShareActivityTest {

    private static final String TITLE = "A Morning Prayer for a New Day";

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void eachButtonHandsThePostOn() throws Exception {
        Activity main = MainScreen.signInToFeed(mHost, "grace@example.com", "Psalm23!");
        MainScreen.tapCard(main, 1, 0);
        Activity post = mHost.runUntil(a -> a instanceof FeedDetailActivity, 10000, null);
        WebView page = post.findViewById(R.id.content);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "velmeviocmd://share");
        Activity share = mHost.runUntil(a -> a instanceof ShareActivity, 10000, null);
        IDetailContent content = (IDetailContent) share.getIntent().getSerializableExtra("org.velmevio.idiscipleapp.sharing.extra.content");
        String url = content.getShareUrl();
        assertTrue(url, url.endsWith("/post/morning-prayer-for-a-new-day"));

        share.findViewById(R.id.share_button_text_message).performClick();
        Intent sms = startedFrom(share, 2000);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:"), sms.getData());
        assertEquals(TITLE + "\n\n" + url, sms.getStringExtra("sms_body"));

        share.findViewById(R.id.share_button_email).performClick();
        Intent mail = startedFrom(share, 2000);
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertEquals(TITLE, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(url, mail.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.share_button_twitter).performClick();
        Intent tweet = startedFrom(share, 2000);
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertEquals("twitter.com", tweet.getData().getHost());
        assertEquals(TITLE + " " + url, tweet.getData().getQueryParameter("text"));

        // WhatsApp and Messenger only when installed
        share.findViewById(R.id.share_button_whatsapp).performClick();
        assertEquals(share.getString(R.string.share_whatsapp_not_installed), alertMessage());
        ShadowDialog.getLatestDialog().dismiss();
        share.findViewById(R.id.share_button_facebook_messenger).performClick();
        assertEquals(share.getString(R.string.share_fb_messenger_not_installed), alertMessage());
        ShadowDialog.getLatestDialog().dismiss();
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(share.getPackageManager()).installPackage(whatsApp);
        share.findViewById(R.id.share_button_whatsapp).performClick();
        assertNull(alertMessage());
        Intent send = startedFrom(share, 2000);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(url, send.getStringExtra(Intent.EXTRA_TEXT));

        // Each share is reported to the server as a share of this post (consumption event 6)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(waitFor(() -> sharesReported(content.getId()) >= 4, 10000));
    }

    private static int sharesReported(int postId) {
        int shares = 0;
        try {
            for (JsonElement e : MainScreen.server("/stub/consumption", null).getAsJsonObject().getAsJsonArray("Content")) {
                String text = e.toString();
                if (text.contains("\"ContentId\":" + postId) && text.contains("\"ContentConsumptionEventId\":6")) {
                    shares++;
                }
            }
        } catch (Exception e) {
            return -1;
        }
        return shares;
    }
}
