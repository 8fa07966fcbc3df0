package org.velmevio.idiscipleapp.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.VideoView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.login.SignUpActivity;
import org.velmevio.idiscipleapp.stubserver.StubServer;

/** The quick tour after signing up with e-mail: the welcome screen's button plays it, then the questionnaire opens. */
@RunWith(RobolectricTestRunner.class)
public class QuickTourVideoTest {

    private StubServer mServer;
    private final AppHost mHost = new AppHost();

    @Before
    public void startServer() throws Exception {
        mServer = AppHost.startServer();
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    @Test
    public void watchTourToTheEnd() {
        VideoView player = startTour("orpah@example.com");
        MediaController controls = ReflectionHelpers.getField(player, "mMediaController");
        controls.setMediaPlayer(player);
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        assertTrue(player.isPlaying());

        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertQuestionnaire();
    }

    @Test
    public void skipTourWithBack() {
        startTour("naomi@example.com");
        mHost.current().onBackPressed();
        assertQuestionnaire();
    }

    /** Signs up from the landing page and taps the welcome screen's button. */
    private VideoView startTour(String email) {
        mHost.launch(null);
        Activity landing = mHost.runUntil(a -> a.findViewById(R.id.signUpButton) != null, 20000, null);
        landing.findViewById(R.id.signUpButton).performClick();
        Activity signUp = mHost.runUntil(a -> a instanceof SignUpActivity, 10000, null);
        ((EditText) signUp.findViewById(R.id.signUp_email)).setText(email);
        ((EditText) signUp.findViewById(R.id.signUp_first_name)).setText("Ruth");
        ((EditText) signUp.findViewById(R.id.signUp_last_name)).setText("Moab");
        signUp.findViewById(R.id.signUpButton).performClick();
        Activity welcome = mHost.runUntil(a -> a instanceof WelcomeActivity, 20000, null);
        assertTrue(AppHost.texts(welcome).toString(), welcome instanceof WelcomeActivity);
        welcome.findViewById(R.id.welcome_next_button).performClick();
        Activity tour = mHost.runUntil(a -> a instanceof QuickTourVideoActivity, 10000, null);
        assertTrue(tour instanceof QuickTourVideoActivity);
        VideoView player = tour.findViewById(R.id.tutorial_video_player);
        assertEquals("http://localhost:18080/files/video/quick-tour.mp4", shadowOf(player).getVideoURIString());
        return player;
    }

    private void assertQuestionnaire() {
        Activity next = mHost.runUntil(a -> a instanceof CategoriesActivity, 10000, null);
        assertTrue(next instanceof CategoriesActivity);
        assertTrue(next.getIntent().getBooleanExtra("org.velmevio.idiscipleapp.constants.initialquestionnaire", false));
    }
}
