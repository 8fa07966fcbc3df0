package org.velmevio.idiscipleapp.activity.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.widget.IdVideoView;

import java.io.IOException;

/**
 * A post's audio and video, from the feed: the post page's "Listen" link plays in the page's audio player, its
 * "Watch" link opens the full-screen video player, which returns the part watched.
 */
@RunWith(RobolectricTestRunner.class)
// A screen large enough for the feed to lay out all its rows.
@Config(qualifiers = "w1000dp-h3000dp")
public class PostMediaTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void listenToPostAudio() throws IOException {
        Activity post = openPost("Hope in Hard Seasons");
        tapLink(post, "velmeviocmd://listen?id=2001");
        IdVideoView player = post.findViewById(R.id.audioView);
        mHost.runUntil(a -> shadowOf(player).getVideoURIString() != null, 10000, null);
        assertEquals("http://localhost:18080/files/audio/hope-in-hard-seasons.mp3", shadowOf(player).getVideoURIString());
        assertEquals(View.VISIBLE, player.getVisibility());
        prepared(player);
        assertTrue(player.isPlaying());
    }

    @Test
    public void watchPostVideo() throws IOException {
        Activity post = openPost("Raising Kind Kids");
        tapLink(post, "velmeviocmd://view?id=2004");
        Activity video = mHost.runUntil(a -> a instanceof PlayVideoActivity && findVideo(a) != null
                && shadowOf(findVideo(a)).getVideoURIString() != null, 10000, null);
        assertTrue(video instanceof PlayVideoActivity);
        VideoView player = findVideo(video);
        assertEquals("http://localhost:18080/files/video/raising-kind-kids.mp4", shadowOf(player).getVideoURIString());
        assertTrue(AppHost.shows(video, "Raising Kind Kids"));
        shadowOf(player).setDuration(90000);
        prepared(player);
        assertTrue(player.isPlaying());

        // Watched to the end: the player closes and tells the post page how much was watched.
        player.seekTo(90000);
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertTrue(video.isFinishing());
        assertEquals(120, shadowOf(video).getResultCode());
        assertEquals(100, shadowOf(video).getResultIntent().getIntExtra("org.velmevio.playVideo.percentComplete", -1));
        mHost.returnTo(post);
        assertTrue(AppHost.shows(post, "Raising Kind Kids"));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in, taps the post's card in the feed and waits for its page. */
    private Activity openPost(String title) {
        mHost.signIn("grace@example.com", "Psalm23!");
        Activity main = mHost.runUntil(a -> a instanceof MainActivity && AppHost.shows(a, title), 30000, null);
        View card = findText(main.getWindow().getDecorView(), title);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        return mHost.runUntil(a -> a instanceof FeedDetailActivity && page(a) != null
                && shadowOf(page(a)).getLastLoadedUrl() != null, 10000, null);
    }

    /** Reads the page as the browser does, checks that it offers the link, and taps it. */
    private void tapLink(Activity activity, String link) throws IOException {
        WebView page = page(activity);
        String html = AppHost.loadedPage(page);
        assertTrue(html, html.contains("href=\"" + link + "\""));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
    }

    /** The media system has the file ready: the player's surface attaches its controls, then it is prepared. */
    static void prepared(VideoView player) {
        MediaController controls = ReflectionHelpers.getField(player, "mMediaController");
        controls.setMediaPlayer(player);
        shadowOf(player).getOnPreparedListener().onPrepared(null);
    }

    private static WebView page(Activity activity) {
        View content = activity.findViewById(R.id.content);
        return content instanceof WebView ? (WebView) content : null;
    }

    static VideoView findVideo(Activity activity) {
        return find(activity.getWindow().getDecorView(), VideoView.class);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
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

    static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
