package org.velmevio.idiscipleapp.activity.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.fragment.SimpleVideoActivity;


/** The membership page's short video: "Upgrade" in the More list, then the page's video link. */
@RunWith(RobolectricTestRunner.class)
public class MembershipPromoVideoTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void watchMembershipVideo() throws Exception {
        mHost.signIn("grace@example.com", "Psalm23!");
        Activity main = mHost.runUntil(a -> a instanceof MainActivity && AppHost.shows(a, "Recommended for You"), 30000, null);
        main.findViewById(R.id.action_overflow).performClick();
        mHost.runUntil(a -> a.findViewById(R.id.overflow_list) != null, 10000, null);
        ListView menu = main.findViewById(R.id.overflow_list);
        View upgrade = menu.getAdapter().getView(0, null, menu);
        assertEquals("Upgrade", ((TextView) find(upgrade, TextView.class)).getText().toString());
        menu.performItemClick(upgrade, 0, 0);
        mHost.runUntil(a -> page(a) != null && shadowOf(page(a)).getLastLoadedUrl() != null, 10000, null);

        // The page, as the browser reads it, offers the video; the user taps it.
        WebView page = page(main);
        String html = AppHost.loadedPage(page);
        assertTrue(html, html.contains("velmeviocmd://view?id=2900"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "velmeviocmd://view?id=2900");

        Activity video = mHost.runUntil(a -> a instanceof SimpleVideoActivity, 10000, null);
        assertTrue(video instanceof SimpleVideoActivity);
        VideoView player = find(video.getWindow().getDecorView(), VideoView.class);
        assertEquals("http://localhost:18080/files/video/membership-promo.mp4", shadowOf(player).getVideoURIString());
        MediaController controls = ReflectionHelpers.getField(player, "mMediaController");
        controls.setMediaPlayer(player);
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        assertTrue(player.isPlaying());

        // The video ends: the player closes, back to the membership page.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
        mHost.returnTo(main);
        assertTrue(page(main) != null);
    }

    private static WebView page(Activity activity) {
        return find(activity.findViewById(R.id.container), WebView.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (view == null || type.isInstance(view)) {
            return view == null ? null : type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
