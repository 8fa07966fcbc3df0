package org.velmevio.idiscipleapp.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.activity.login.LandingPageActivity;
import org.velmevio.idiscipleapp.activity.login.LoginActivity;

/** The app's start from its launcher activity: signed out, signing in with e-mail, and signed in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void freshInstallShowsLandingPage() {
        mHost.launch(null);
        Activity screen = mHost.runUntil(a -> a instanceof LandingPageActivity, 20000, null);
        assertTrue(screen instanceof LandingPageActivity);
        assertTrue(AppHost.shows(screen, "Log In"));
    }

    @Test
    public void emailSignInOpensMainScreen() {
        Activity screen = mHost.signIn("grace@example.com", "Psalm23!");
        assertTrue(screen instanceof MainActivity);
    }

    @Test
    public void wrongPasswordShowsError() {
        Activity screen = mHost.signIn("grace@example.com", "wrong");
        assertTrue(screen instanceof LoginActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        TextView message = dialog.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("Invalid e-mail or password"));
    }

    @Test
    public void signedInStartShowsFeed() {
        mHost.signIn("grace@example.com", "Psalm23!");
        mHost.launch(null);
        Activity screen = mHost.runUntil(a -> a instanceof MainActivity && AppHost.shows(a, "Recommended for You"), 30000, null);
        assertTrue(screen instanceof MainActivity);
        assertTrue(AppHost.shows(screen, "Recommended for You"));
    }
}
