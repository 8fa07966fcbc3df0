package org.velmevio.idiscipleapp.activity.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.controllers.BibleController;
import org.velmevio.idiscipleapp.controllers.BibleTranslationController;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.models.BibleBookmark;
import org.velmevio.idiscipleapp.models.BibleTranslation;
import org.velmevio.idiscipleapp.widget.IdVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Bible reader, opened from the main screen's "More" list: reading a chapter (through the Bible SDK stand-in and
 * through the app's own bible/verse call), switching translation, choosing book and chapter, stepping, chapter audio,
 * its notification controls, and the font screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BibleTest.RecordingWebView.class)
public class BibleTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Before
    public void setUp() throws Exception {
        RecordingWebView.URLS.clear();
    }

    @Test
    public void readChapterThroughBibleSdk() {
        Activity main = openBible("King James");
        assertEquals("Genesis 1", header(main));
        assertTrue(pageScripts(main).contains("In the beginning God created the heaven and the earth."));
        assertTrue(menuItemVisible(main, R.id.action_bible_audio));

        // A chapter the Bible service does not hold: the SDK reports a failure and the reader shows an error.
        stepNext(main);
        assertEquals("Genesis 2", header(main));
        main.findViewById(R.id.bible_next).performClick();
        mHost.runUntil(a -> AppHost.alertShowing(), 10000, null);
        assertTrue(AppHost.alertShowing());
        assertEquals("Genesis 2", header(main));
    }

    @Test
    public void readChapterFromAppBibleService() {
        Activity main = openBible("New International");
        assertEquals("Genesis 1", header(main));
        assertTrue(pageScripts(main).contains("Placeholder text for Genesis 1:1."));
        // NIV has no audio volumes: no "Listen".
        assertFalse(menuItemVisible(main, R.id.action_bible_audio));

        // The service answers an empty chapter: the reader says the translation does not have it.
        main.findViewById(R.id.bible_next).performClick();
        mHost.runUntil(a -> AppHost.alertShowing(), 10000, null);
        assertTrue(dialogMessage().contains("This chapter is not available in this translation."));
    }

    @Test
    public void changeTranslationFromReader() {
        Activity main = openBible("King James");
        shadowOf(main).clickMenuItem(R.id.action_bible_translation);
        Activity picker = mHost.runUntil(a -> a instanceof BibleTranslationActivity
                && ((ListView) a.findViewById(R.id.bible_translation_list)).getAdapter() != null, 10000, null);
        assertTrue(picker instanceof BibleTranslationActivity);
        assertTrue(AppHost.shows(picker, "King James Version (KJV)"));
        clickRow(picker.findViewById(R.id.bible_translation_list), "New International");
        assertTrue(picker.isFinishing());

        RecordingWebView.URLS.clear();
        mHost.returnTo(main);
        mHost.runUntil(a -> RecordingWebView.URLS.contains(PAGE), 10000, null);
        assertEquals("Genesis 1", header(main));
        assertTrue(pageScripts(main).contains("Placeholder text for Genesis 1:1."));
        assertFalse(menuItemVisible(main, R.id.action_bible_audio));
    }

    @Test
    public void chooseBookAndChapterAndStep() {
        Activity main = openBible("King James");
        stepNext(main);
        assertEquals("Genesis 2", header(main));
        assertTrue(pageScripts(main).contains("Thus the heavens and the earth were finished"));
        RecordingWebView.URLS.clear();
        main.findViewById(R.id.bible_prev).performClick();
        mHost.runUntil(a -> "Genesis 1".equals(header(main)), 10000, null);
        assertEquals("Genesis 1", header(main));

        main.findViewById(R.id.bible_reader_book).performClick();
        Activity books = mHost.runUntil(a -> a instanceof BibleChaptersActivity, 10000, null);
        assertTrue(AppHost.shows(books, "Psalms"));
        ExpandableListView list = books.findViewById(R.id.bible_chapters_list);
        list.expandGroup(1);
        View row = list.getExpandableListAdapter().getChildView(1, 22, false, null, list);
        assertEquals("[Chapter 23]", texts(row).toString());
        list.performItemClick(row, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 22)), 0);
        assertTrue(books.isFinishing());

        RecordingWebView.URLS.clear();
        mHost.returnTo(main);
        mHost.runUntil(a -> "Psalms 23".equals(header(main)) && RecordingWebView.URLS.contains(PAGE), 10000, null);
        assertEquals("Psalms 23", header(main));
        assertTrue(pageScripts(main).contains("The LORD is my shepherd; I shall not want."));
    }

    @Test
    public void stepWrapsAroundTheBooks() {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        BibleTranslation kjv = BibleController.getInstance(app).getBibleTranslations().get(0);
        BibleBookmark genesis1 = BibleTranslationFragment.getBookmark(app, kjv);
        assertEquals("Genesis 1", genesis1.getBook().getName() + " " + genesis1.getChapter());

        BibleBookmark john21 = BibleTranslationController.getPrevious(genesis1);
        assertEquals("John 21", john21.getBook().getName() + " " + john21.getChapter());
        BibleBookmark wrapped = BibleTranslationController.getNext(john21);
        assertEquals("Genesis 1", wrapped.getBook().getName() + " " + wrapped.getChapter());

        genesis1.setChapter(50);
        BibleBookmark psalms1 = BibleTranslationController.getNext(genesis1);
        assertEquals("Psalms 1", psalms1.getBook().getName() + " " + psalms1.getChapter());
        BibleBookmark genesis50 = BibleTranslationController.getPrevious(psalms1);
        assertEquals("Genesis 50", genesis50.getBook().getName() + " " + genesis50.getChapter());
    }

    @Test
    public void listenToChapterWithAutoPlay() {
        Activity main = openBible("King James");
        shadowOf(main).clickMenuItem(R.id.action_bible_audio);
        IdVideoView player = main.findViewById(R.id.audioView);
        mHost.runUntil(a -> audioUrl(player).endsWith("/Gen_1.mp3"), 10000, null);
        assertEquals("http://localhost:18080/dbt/audio/ENGKJVO1DA/Gen_1.mp3", audioUrl(player));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bible_container_player).getVisibility());
        prepared(player);
        assertTrue(player.isPlaying());

        // The chapter ends with auto-play on (the default): the reader moves on and plays the next chapter.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        mHost.runUntil(a -> audioUrl(player).endsWith("/Gen_2.mp3"), 10000, null);
        assertEquals("Genesis 2", header(main));
        prepared(player);

        // Auto-play switched off in the audio settings: the reader stays at the chapter.
        shadowOf(main).clickMenuItem(R.id.action_config);
        assertEquals(View.VISIBLE, main.findViewById(R.id.bible_container_settings).getVisibility());
        main.findViewById(R.id.bible_config_auto_play).performClick();
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        mHost.runUntil(null, 500, null);
        assertEquals("Genesis 2", header(main));
        assertTrue(audioUrl(player).endsWith("/Gen_2.mp3"));
    }

    @Test
    public void audioNotificationControlsReader() {
        Activity main = openBible("King James");
        shadowOf(main).clickMenuItem(R.id.action_bible_audio);
        IdVideoView player = main.findViewById(R.id.audioView);
        mHost.runUntil(a -> audioUrl(player).endsWith("/Gen_1.mp3"), 10000, null);
        prepared(player);

        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getNotification(548853);
        assertTrue(notification != null);
        assertTrue(manager.getNotificationChannel(notification.getChannelId()) != null);
        FrameLayout shade = new FrameLayout(main);
        View controls = notification.contentView.apply(main, shade);
        assertEquals("Genesis:1", ((TextView) controls.findViewById(R.id.notification_title)).getText().toString().trim());
        assertEquals("KJV", ((TextView) controls.findViewById(R.id.notification_subtitle)).getText().toString());

        // "Next" in the notification: the reader moves to the next chapter and plays it.
        controls.findViewById(R.id.notification_next).performClick();
        mHost.runUntil(a -> audioUrl(player).endsWith("/Gen_2.mp3"), 10000, null);
        assertEquals("Genesis 2", header(main));
    }

    @Test
    public void changeFontSizeAndDarkMode() {
        Activity main = openBible("King James");
        String darkBefore = lastScript(pageScripts(main), "javascript:makeItDark(");
        shadowOf(main).clickMenuItem(R.id.action_bible_font);
        Activity fonts = mHost.runUntil(a -> a instanceof FontSelectionActivity, 10000, null);
        assertTrue(AppHost.shows(fonts, "Droid Serif"));
        clickRow(fonts.findViewById(R.id.fonts), "Droid Serif");
        SeekBar slider = fonts.findViewById(R.id.slider);
        slider.setProgress(20);
        fonts.findViewById(R.id.night_button).performClick();
        fonts.onBackPressed();
        assertTrue(fonts.isFinishing());

        RecordingWebView.URLS.clear();
        mHost.returnTo(main);
        String scripts = RecordingWebView.URLS.toString();
        assertTrue(scripts, scripts.contains("javascript:changeFontFamily('Droid Serif')"));
        assertTrue(scripts, scripts.contains("javascript:changeFontSize(24.000000)"));
        String darkAfter = lastScript(scripts, "javascript:makeItDark(");
        assertTrue(scripts, darkAfter.length() > 0 && !darkAfter.equals(darkBefore));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void fontSliderShowsSavedSizeOnDenseScreen() {
        Activity main = openBible("King James");
        shadowOf(main).clickMenuItem(R.id.action_bible_font);
        Activity fonts = mHost.runUntil(a -> a instanceof FontSelectionActivity, 10000, null);
        SeekBar slider = fonts.findViewById(R.id.slider);
        // The saved size is 4 + the slider's progress.
        int saved = (int) UserProfileController.getInstance().getFontData().getFontSize();
        assertEquals(saved - 4, slider.getProgress());
        slider.setProgress(slider.getProgress() + 1);
        fonts.onBackPressed();
        RecordingWebView.URLS.clear();
        mHost.returnTo(main);
        assertTrue(RecordingWebView.URLS.toString(), RecordingWebView.URLS.contains("javascript:changeFontSize(" + (saved + 1) + ".000000)"));
    }

    @Test
    public void fontSliderRightEndSavesLargestSize() {
        Activity main = openBible("King James");
        shadowOf(main).clickMenuItem(R.id.action_bible_font);
        Activity fonts = mHost.runUntil(a -> a instanceof FontSelectionActivity, 10000, null);
        SeekBar slider = fonts.findViewById(R.id.slider);
        slider.setProgress(slider.getMax());
        assertEquals(40, (int) UserProfileController.getInstance().getFontData().getFontSize());
    }

    // ------------------------------------------------------------------ helpers

    /** Signs in, opens "More" in the bottom navigation, then "Bible", and picks the translation. */
    private Activity openBible(String translation) {
        mHost.signIn("grace@example.com", "Psalm23!");
        Activity main = mHost.runUntil(a -> a instanceof MainActivity && AppHost.shows(a, "Recommended for You"), 30000, null);
        main.findViewById(R.id.action_overflow).performClick();
        mHost.runUntil(a -> a.findViewById(R.id.overflow_list) != null, 10000, null);
        assertTrue(clickRow(main.findViewById(R.id.overflow_list), "Bible"));
        mHost.runUntil(a -> a.findViewById(R.id.bible_translation_list) != null
                && ((ListView) a.findViewById(R.id.bible_translation_list)).getAdapter() != null, 10000, null);
        assertTrue(clickRow(main.findViewById(R.id.bible_translation_list), translation));
        mHost.runUntil(a -> header(a).length() > 0 && RecordingWebView.URLS.contains(PAGE), 10000, null);
        return main;
    }

    private void stepNext(Activity main) {
        String before = header(main);
        RecordingWebView.URLS.clear();
        main.findViewById(R.id.bible_next).performClick();
        mHost.runUntil(a -> !before.equals(header(main)) || AppHost.alertShowing(), 10000, null);
    }

    private static final String PAGE = "file:///android_asset/bMobile.html";

    private static String header(Activity activity) {
        TextView book = activity.findViewById(R.id.bible_reader_book);
        return book == null ? "" : book.getText().toString();
    }

    /** Lets the reader's page finish loading, as the browser would, and returns the scripts the page was given. */
    private static String pageScripts(Activity activity) {
        WebView page = activity.findViewById(R.id.bible_viewer);
        shadowOf(page).getWebViewClient().onPageFinished(page, PAGE);
        return RecordingWebView.URLS.toString();
    }

    private static boolean menuItemVisible(Activity activity, int id) {
        activity.invalidateOptionsMenu();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Menu menu = ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        return menu.findItem(id) != null && menu.findItem(id).isVisible();
    }

    private static String audioUrl(IdVideoView player) {
        String url = shadowOf(player).getVideoURIString();
        return url == null ? "" : url;
    }

    /** The media system has the chapter's audio ready: the player's surface attaches the controls, then prepared. */
    private static void prepared(IdVideoView player) {
        ((MediaController) ReflectionHelpers.getField(player, "mMediaController")).setMediaPlayer(player);
        shadowOf(player).getOnPreparedListener().onPrepared(null);
    }

    private static String lastScript(String scripts, String start) {
        int at = scripts.lastIndexOf(start);
        return at < 0 ? "" : scripts.substring(at, scripts.indexOf(')', at) + 1);
    }

    private static String dialogMessage() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Clicks the first row of the list that shows {@code text}, as a tap on it would. */
    static boolean clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).toString().contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return true;
            }
        }
        return false;
    }

    /** The WebView of the host, recording every URL and script that the app loads into it. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        static final List<String> URLS = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            URLS.add(url);
            super.loadUrl(url);
        }
    }
}
