package org.velmevio.idiscipleapp.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.account.AccountFlow;
import org.velmevio.idiscipleapp.controllers.UserProfileController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** The login screen's jobs from the landing page: e-mail-only sign-in, creating a password, forgotten password, Facebook. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AppHost mHost = new AppHost();

    private Activity openLogin() {
        mHost.launch(null);
        Activity landing = mHost.runUntil(a -> a instanceof LandingPageActivity, 20000, null);
        landing.findViewById(R.id.loginButton).performClick();
        return mHost.runUntil(a -> a instanceof LoginActivity, 10000, null);
    }

    private Activity inquire(String email) {
        Activity login = openLogin();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private String serverGet(String path) throws Exception {
        try (InputStream in = new URL("http://localhost:" + mServer.get().getPort() + path).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void emailOnlyAccountSignsInWithoutPassword() {
        inquire("samuel@example.com");
        List<Activity> passed = new ArrayList<>();
        Activity screen = mHost.runUntil(a -> a instanceof MainActivity || AppHost.alertShowing(), 20000, passed::add);
        assertTrue(screen instanceof MainActivity);
        // Straight on, without the password step and without a detour to the landing page (an expired session).
        assertEquals(1, passed.size());
        assertTrue(passed.get(0) instanceof LoginActivity);
        assertTrue(UserProfileController.isLoggedIn());
    }

    @Test
    public void givingMemberWithoutPasswordCreatesOneByMail() throws Exception {
        AccountFlow.purchaseMembership("ruth@example.com", null);
        Activity login = inquire("ruth@example.com");
        mHost.runUntil(a -> AppHost.alertShowing(), 10000, null);
        assertEquals(login.getString(R.string.login_text_create_password), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Activity forgot = mHost.runUntil(a -> a instanceof ForgotPasswordActivity, 10000, null);
        assertEquals("ruth@example.com", ((EditText) forgot.findViewById(R.id.login_forgot_pw_email)).getText().toString());
        forgot.findViewById(R.id.login_forgot_pwd_button).performClick();
        mHost.runUntil(a -> AppHost.alertShowing(), 10000, null);
        assertEquals(forgot.getString(R.string.landing_mesage_forgot_password_success), dialogMessage());
        assertTrue(serverGet("/stub/mail").contains("ruth@example.com"));

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(forgot.isFinishing());
    }

    @Test
    public void forgotPasswordForUnknownOrInvalidEmail() throws Exception {
        Activity login = openLogin();
        ((EditText) login.findViewById(R.id.login_email)).setText("nobody@example.com");
        login.findViewById(R.id.login_actionLink_password).performClick();
        Activity forgot = mHost.runUntil(a -> a instanceof ForgotPasswordActivity, 10000, null);
        EditText email = forgot.findViewById(R.id.login_forgot_pw_email);
        assertEquals("nobody@example.com", email.getText().toString());

        forgot.findViewById(R.id.login_forgot_pwd_button).performClick();
        mHost.runUntil(a -> AppHost.alertShowing(), 10000, null);
        assertEquals(forgot.getString(R.string.landing_message_forgot_password_failure), dialogMessage());
        assertFalse(serverGet("/stub/mail").contains("nobody@example.com"));
        ShadowDialog.getLatestDialog().dismiss();

        // A malformed address is refused on the screen, before any call.
        email.setText("not-an-address");
        forgot.findViewById(R.id.login_forgot_pwd_button).performClick();
        assertEquals(forgot.getString(R.string.landing_error_email_field), String.valueOf(email.getError()));
        assertFalse(AppHost.alertShowing());
    }

    @Test
    public void facebookSignInFailureShowsError() {
        Activity login = openLogin();
        login.findViewById(R.id.login_facebook_button).performClick();
        Activity screen = mHost.runUntil(a -> AppHost.alertShowing(), 10000, null);
        assertTrue(screen instanceof LoginActivity);
        assertTrue(dialogMessage().startsWith("Facebook access failed"));
    }
}
