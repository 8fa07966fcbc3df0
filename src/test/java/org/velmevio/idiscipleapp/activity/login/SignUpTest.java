package org.velmevio.idiscipleapp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.account.WelcomeActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;

/** The landing page's pager and its way to sign-up; signing up with an e-mail address. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    private Activity openSignUp() {
        mHost.launch(null);
        Activity landing = mHost.runUntil(a -> a instanceof LandingPageActivity, 20000, null);
        landing.findViewById(R.id.signUpButton).performClick();
        return mHost.runUntil(a -> a instanceof SignUpActivity, 10000, null);
    }

    private static void fill(Activity signUp, String email, String first, String last) {
        ((EditText) signUp.findViewById(R.id.signUp_email)).setText(email);
        ((EditText) signUp.findViewById(R.id.signUp_first_name)).setText(first);
        ((EditText) signUp.findViewById(R.id.signUp_last_name)).setText(last);
        signUp.findViewById(R.id.signUpButton).performClick();
    }

    @Test
    public void landingPagerShowsOnboardingPages() {
        mHost.launch(null);
        Activity landing = mHost.runUntil(a -> a instanceof LandingPageActivity, 20000, null);
        ViewPager pager = landing.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        String[] titles = {landing.getString(R.string.user_onboarding_feed_title),
                landing.getString(R.string.user_onboarding_radio_title),
                landing.getString(R.string.user_onboarding_growth_plans_title)};
        for (int page = 1; page <= titles.length; page++) {
            pager.setCurrentItem(page);
            final String title = titles[page - 1];
            mHost.runUntil(a -> AppHost.shows(a, title), 5000, null);
            assertTrue(title, AppHost.shows(landing, title));
        }
    }

    @Test
    public void emailSignUpOpensWelcome() {
        Activity signUp = openSignUp();
        fill(signUp, "anna@example.com", "Anna", "Lee");
        Activity screen = mHost.runUntil(a -> a instanceof WelcomeActivity || AppHost.alertShowing(), 20000, null);
        assertTrue(screen instanceof WelcomeActivity);
        assertTrue(AppHost.shows(screen, "Anna"));
        assertTrue(UserProfileController.isLoggedIn());
        assertEquals("anna@example.com", UserProfileController.getUserInstance().getUserName());
    }

    @Test
    public void signUpRefusesMissingFieldsAndTakenEmail() {
        Activity signUp = openSignUp();
        fill(signUp, "grace@example.com", "", "Miller");
        EditText first = signUp.findViewById(R.id.signUp_first_name);
        assertEquals(signUp.getString(R.string.error_field_required), String.valueOf(first.getError()));
        assertFalse(AppHost.alertShowing());

        fill(signUp, "grace@example.com", "Grace", "Miller");
        Activity screen = mHost.runUntil(a -> AppHost.alertShowing(), 10000, null);
        assertTrue(screen instanceof SignUpActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .contains("already exists"));
        assertFalse(UserProfileController.isLoggedIn());
    }

    @Test
    public void facebookSignUpFailureShowsError() {
        Activity signUp = openSignUp();
        signUp.findViewById(R.id.signUp_facebook_button).performClick();
        Activity screen = mHost.runUntil(a -> AppHost.alertShowing(), 10000, null);
        assertTrue(screen instanceof SignUpActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
                .startsWith("Facebook access failed"));
        assertFalse(UserProfileController.isLoggedIn());
    }
}
