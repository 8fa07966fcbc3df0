package org.velmevio.idiscipleapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.login.LandingPageActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;

/** A start with a stored session that the server no longer accepts. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    @Test
    public void expiredStoredSessionReturnsToLanding() throws Exception {
        mHost.signIn("grace@example.com", "Psalm23!");
        assertTrue(UserProfileController.isLoggedIn());
        // The server forgets its sessions (a restart): the stored token is refused with 401.
        mServer.restart();

        mHost.launch(null);
        Activity screen = mHost.runUntil(a -> a instanceof LandingPageActivity, 30000, null);
        assertTrue(screen instanceof LandingPageActivity);
        assertFalse(UserProfileController.isLoggedIn());
        assertEquals(screen.getString(R.string.session_expired), ShadowToast.getTextOfLatestToast());
    }
}
