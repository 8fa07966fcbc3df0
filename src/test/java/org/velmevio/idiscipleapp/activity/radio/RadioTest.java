package org.velmevio.idiscipleapp.activity.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.services.android.MediaPlayerService;

import java.time.Duration;

/**
 * The radio, opened from the main screen's bottom navigation: the Talk and Music tabs, and a channel played by
 * MediaPlayerService, which goes on playing after the player screen is left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RadioTest.PlatformTabHost.class, RadioTest.PlatformTabSpec.class})
public class RadioTest {

    /** Every radio track here lasts a minute, as the media system would find on opening it. */
    private static final int TRACK_MILLIS = 60000;

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();
    private MediaPlayerService mService;

    @Before
    public void setUp() throws Exception {
        // A fresh process: no player or radio binding left from an earlier test.
        MediaPlayerService.setMediaPlayer(null);
        MediaPlayerService.setPlaying(true);
        ReflectionHelpers.setStaticField(RadioPlayerHelper.class, "sInstance", null);

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(TRACK_MILLIS, 0));
        // Android creates the bound service and hands its binder to whoever binds to it.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), MediaPlayerService.class);
        mService = Robolectric.buildService(MediaPlayerService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaPlayerService.class), mService.onBind(bind));
    }

    @Test
    public void browseTalkAndMusicTabs() {
        Activity main = openRadio();
        assertTrue(AppHost.shows(main, "Bible Hour"));
        int selected = ContextCompat.getColor(main, R.color.id_primary);
        int unselected = ContextCompat.getColor(main, R.color.id_grey_medium);
        View talkTab = tab(main, "Talk");
        View musicTab = tab(main, "Music");
        assertEquals(selected, title(talkTab).getCurrentTextColor());
        assertEquals(View.VISIBLE, talkTab.findViewById(R.id.tab_sel_bar).getVisibility());
        assertEquals(unselected, title(musicTab).getCurrentTextColor());
        assertEquals(View.INVISIBLE, musicTab.findViewById(R.id.tab_sel_bar).getVisibility());

        musicTab.performClick();
        mHost.runUntil(a -> AppHost.shows(a, "Acoustic Worship"), 10000, null);
        assertTrue(AppHost.shows(main, "Classic Hymns"));
        assertTrue(AppHost.shows(main, "Songs of Ascent"));
        assertFalse(AppHost.shows(main, "Morning Talk"));
        assertEquals(selected, title(musicTab).getCurrentTextColor());
        assertEquals(unselected, title(talkTab).getCurrentTextColor());
        assertEquals(View.INVISIBLE, talkTab.findViewById(R.id.tab_sel_bar).getVisibility());
    }

    @Test
    public void playTalkChannelInBackground() {
        Activity main = openRadio();
        Activity player = openChannel(main, "Morning Talk");
        assertTrue(AppHost.shows(player, "Starting Well"));
        assertTrue(AppHost.shows(player, "Anna Brooks"));
        assertTrue(AppHost.shows(player, "1:00"));
        assertTrue(MediaPlayerService.getMediaPlayer().isPlaying());
        Notification playing = shadowOf(mService).getLastForegroundNotification();
        assertEquals("Playing: Starting Well", playing.extras.getString(Notification.EXTRA_TEXT));

        player.findViewById(R.id.radioPlayStopButton).performClick();
        assertFalse(MediaPlayerService.getMediaPlayer().isPlaying());
        player.findViewById(R.id.radioPlayStopButton).performClick();
        assertTrue(MediaPlayerService.getMediaPlayer().isPlaying());

        player.findViewById(R.id.radioSkipNextButton).performClick();
        play(p -> AppHost.shows(player, "Listening Prayer") && MediaPlayerService.getMediaPlayer().isPlaying());
        assertTrue(AppHost.shows(player, "Listening Prayer"));

        // Leaving the player screen: the channel goes on playing, with its notification.
        player.onBackPressed();
        mHost.returnTo(main);
        assertTrue(MediaPlayerService.getMediaPlayer().isPlaying());
        assertEquals("Playing: Listening Prayer",
                shadowOf(mService).getLastForegroundNotification().extras.getString(Notification.EXTRA_TEXT));

        // Another channel replaces it.
        Activity other = openChannel(main, "Bible Hour");
        assertTrue(AppHost.shows(other, "Genesis 1"));
        assertTrue(AppHost.shows(other, "Daniel Reyes"));
        assertTrue(MediaPlayerService.getMediaPlayer().isPlaying());
    }

    @Test
    public void trackEndPlaysNextAndChannelEndStartsOver() {
        Activity main = openRadio();
        Activity player = openChannel(main, "Bible Hour");
        assertTrue(AppHost.shows(player, "Genesis 1"));
        play(p -> AppHost.shows(player, "Genesis 2") && MediaPlayerService.getMediaPlayer().isPlaying());
        assertTrue(AppHost.shows(player, "Genesis 2"));
        // The channel's last track ends: it starts over at the first.
        play(p -> AppHost.shows(player, "Genesis 1") && MediaPlayerService.getMediaPlayer().isPlaying());
        assertTrue(AppHost.shows(player, "Genesis 1"));
    }

    @Test
    public void premiumChannelAsksFreeUserForMembership() {
        Activity main = openRadio();
        tab(main, "Music").performClick();
        mHost.runUntil(a -> AppHost.shows(a, "Classic Hymns"), 10000, null);
        Activity player = openChannel(main, "Classic Hymns");
        assertTrue(AppHost.shows(player, "Listen with a membership"));
        assertEquals(View.VISIBLE, player.findViewById(R.id.radioOverlayMembershipButton).getVisibility());
        assertTrue(MediaPlayerService.getMediaPlayer() == null || !MediaPlayerService.getMediaPlayer().isPlaying());
    }

    @Test
    public void bibleAudioStopsTheRadio() {
        Activity main = openRadio();
        Activity player = openChannel(main, "Morning Talk");
        player.onBackPressed();
        mHost.returnTo(main);
        assertTrue(MediaPlayerService.getMediaPlayer().isPlaying());

        main.findViewById(R.id.action_overflow).performClick();
        mHost.runUntil(a -> a.findViewById(R.id.overflow_list) != null, 10000, null);
        ListView more = main.findViewById(R.id.overflow_list);
        tapRow(more, "Bible");
        mHost.runUntil(a -> a.findViewById(R.id.bible_translation_list) != null
                && ((ListView) a.findViewById(R.id.bible_translation_list)).getAdapter() != null, 10000, null);
        ListView translations = main.findViewById(R.id.bible_translation_list);
        tapRow(translations, "King James Version (KJV)");
        mHost.runUntil(a -> ((TextView) a.findViewById(R.id.bible_reader_book)).getText().length() > 0, 10000, null);

        shadowOf(main).clickMenuItem(R.id.action_bible_audio);
        mHost.runUntil(a -> MediaPlayerService.getMediaPlayer() == null, 10000, null);
        assertTrue(MediaPlayerService.getMediaPlayer() == null);
        assertFalse(MediaPlayerService.isPlaying());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in and taps "Radio" in the bottom navigation. */
    private Activity openRadio() {
        mHost.signIn("grace@example.com", "Psalm23!");
        Activity main = mHost.runUntil(a -> a instanceof MainActivity && AppHost.shows(a, "Recommended for You"), 30000, null);
        main.findViewById(R.id.action_radio).performClick();
        return mHost.runUntil(a -> AppHost.shows(a, "Morning Talk"), 10000, null);
    }

    /** Taps the channel's card and waits until the player screen plays. */
    private Activity openChannel(Activity main, String name) {
        View card = findText(main.findViewById(android.R.id.tabcontent), name);
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Activity player = mHost.runUntil(a -> a instanceof RadioPlayerActivity, 10000, null);
        TextView song = player.findViewById(R.id.radioSongTextView);
        play(p -> (MediaPlayerService.getMediaPlayer() != null && MediaPlayerService.getMediaPlayer().isPlaying()
                && song.getText().length() > 0) || AppHost.shows(player, "Listen with a membership"));
        return player;
    }

    /** Lets the clock run (playback, the player's polling) until {@code done} holds or two minutes have passed. */
    private void play(java.util.function.Predicate<Void> done) {
        for (int i = 0; i < 240 && !done.test(null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (findText(row, text) != null) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static View tab(Activity main, String label) {
        View title = findText(main.findViewById(android.R.id.tabs), label);
        return (View) title.getParent();
    }

    private static TextView title(View tab) {
        return tab.findViewById(android.R.id.title);
    }

    private static View findText(View view, String text) {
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

    /**
     * The platform's TabHost. Robolectric's default shadow of it adds the tab indicators to the host itself and never
     * switches the tab content, so the tabs here run Android's own code.
     */
    @Implements(TabHost.class)
    public static class PlatformTabHost extends ShadowViewGroup {
    }

    /** The platform's TabHost.TabSpec (see PlatformTabHost). */
    @Implements(TabHost.TabSpec.class)
    public static class PlatformTabSpec {
    }
}
