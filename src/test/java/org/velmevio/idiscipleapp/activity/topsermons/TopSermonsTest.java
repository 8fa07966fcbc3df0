package org.velmevio.idiscipleapp.activity.topsermons;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velmevio.idiscipleapp.activity.MainScreen.section;
import static org.velmevio.idiscipleapp.activity.MainScreen.waitFor;

import android.app.Activity;
import android.webkit.WebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.account.AccountFlow;
import org.velmevio.idiscipleapp.models.SermonItem;

/** Top sermons, from "More": the list, and a sermon opened as a post. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class TopSermonsTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AccountFlow mFlow = new AccountFlow();

    @Test
    public void topSermonsListOpensASermon() {
        final MainActivity main = mFlow.signIn("grace@example.com", "Psalm23!");
        mFlow.openMore(main, "Top Sermons");
        assertTrue(waitFor(() -> section(main) instanceof TopSermonsFragment && AppHost.shows(main, "The Sermon on the Mount"), 10000));
        assertTrue(AppHost.shows(main, "Learning the Lord's Prayer"));
        assertTrue(AppHost.shows(main, "Daniel Reyes"));

        final Activity post = AccountFlow.openPost(mFlow.host, main, "Learning the Lord's Prayer", "TopSermons");
        assertTrue(post.getIntent().getSerializableExtra("org.velmevio.idiscipleapp.constants.tray_item") instanceof SermonItem);
        final String url = shadowOf((WebView) post.findViewById(R.id.content)).getLastLoadedUrl();
        assertTrue(url, url.contains("/device/post/learning-the-lords-prayer?st="));
    }
}
