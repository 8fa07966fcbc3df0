/*
 * Runs at app start to set up crash reporting, Firebase messaging and screen dimensions, then
 * routes the user and finishes. A logged-in user is re-authenticated and then sent to deep-link
 * handling when the intent carries an "action" extra. Otherwise that user goes to the main screen
 * with any incoming navigation target. Anyone else goes to the landing page with an open-app event
 * stored on its intent. A deferred app link, if one is found later, triggers one more navigation.
 */
package org.velmevio.idiscipleapp.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.crittercism.app.Crittercism;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.FirebaseApp;

import java.util.Locale;

import main.java.com.mindscapehq.android.raygun4android.RaygunClient;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.deeplinking.DeepLinkingActivity;
import org.velmevio.idiscipleapp.activity.login.AuthenticationActivity;
import org.velmevio.idiscipleapp.activity.login.LandingPageActivity;
import org.velmevio.idiscipleapp.controllers.AuthenticationControllerFactory;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.fcm.FcmHelper;
import org.velmevio.idiscipleapp.helper.AppNavigationHelper;
import org.velmevio.idiscipleapp.helper.navigation.NavigationCommand;
import org.velmevio.idiscipleapp.util.ScreenUtil;

/**
 * Launch activity that starts on open app and takes user to the landing page or the main screen on the basis
 * whether user is already logged in or not.
 * It also tracks, if the app is opened via a notification, so that it can be navigated to the right place later.
 */

public class LaunchActivity extends AuthenticationActivity {

    private static final String TAG = "LaunchActivity";

    public static final int SPLASH_SLEEP_TIME = 1000;

    /**
     * Navigation target read from the launch intent by checkForIncomingExtras and copied onto an
     * outgoing intent by storeMainExtras.
     */
    private String mInternalPlace;
    private NavigationCommand mCommand;

    @Override
    protected boolean isExcludedFromSessionTiming() {
        return true;
    }

    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        // Records the device language under LOCALE_LANGUAGE_OS before super.onCreate runs.
        saveLocale();
        super.onCreate(savedInstanceState);

        Crittercism.initialize(getApplicationContext(), "YOUR_CRITTERCISM_APP_ID");

        FirebaseApp.initializeApp(this);
        Log.d(TAG, "Reregistering fcm");
        FcmHelper.getInstance(this).reRegister();

        RaygunClient.Init(getApplicationContext());
        RaygunClient.AttachExceptionHandler();

        ScreenUtil.storeScreenDimensions(this);

        if (UserProfileController.isLoggedIn()) {
            AuthenticationControllerFactory.getReAuthenticationController(this, savedInstanceState).login();

            // This path returns early, so it skips the splash delay, the deferred-link fetch and
            // finish().
            if (hasForFirebaseCloudMessagingExtra()) {
                this.handleBackgroundFcmConsoleMessage();
                return;
            }

            checkForIncomingExtras();
            // Blocks the current thread for SPLASH_SLEEP_TIME milliseconds, one second, before
            // navigating.
            sleepForSplash();
            navigateMainDirect("opening_screen_open_app_event");
        } else {
            sleepForSplash();

            Intent intent = new Intent(this, LandingPageActivity.class);
            storeEvent(intent);
            startActivity(intent);
        }

        // The lookup is asynchronous, so the callback can run after finish(); a null result means
        // there is no deferred link.
        AppLinkData.fetchDeferredAppLinkData(
            this,
            getString(R.string.app_id),
            new AppLinkData.CompletionHandler() {
                @Override
                public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                    if (appLinkData != null) {
                        navigateForDeferredLink(appLinkData.getTargetUri());
                    }
                }
            }
        );

        // Finishing keeps Back on the next screen from returning to the launch screen.
        finish();
    }

    private void storeEvent(final Intent intent) {
        storeEvent(intent, "opening_screen_open_app_event", null);
    }

    private void navigateForDeferredLink(final Uri url) {
        AppNavigationHelper.navigate(this, url, "Facebook");
    }

    private void checkForIncomingExtras() {
        mInternalPlace = getIntent().getStringExtra("INTERNAL_PLACE");
        mCommand = (NavigationCommand)getIntent().getSerializableExtra("org.velmevio.navigationHelper.command");
    }

    private boolean hasForFirebaseCloudMessagingExtra() {
        // Only the presence of the extra matters here; handleBackgroundFcmConsoleMessage reads its
        // value again.
        return getIntent().getStringExtra("action") != null;
    }

    private void handleBackgroundFcmConsoleMessage() {
        final Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        final String action = intent.getStringExtra("action");
        // Once the extra is removed, a later check on this same intent no longer sees a pending
        // action.
        intent.removeExtra("action");
        if (action == null) {
            return;
        }

        final Intent newIntent = new Intent(getApplicationContext(), DeepLinkingActivity.class);
        // The action string itself becomes the URI data for DeepLinkingActivity.
        final Uri data = Uri.parse(action);
        newIntent.setData(data);
        // SINGLE_TOP with CLEAR_TOP reuses a DeepLinkingActivity already in the task and clears
        // the activities above it.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(newIntent);
    }

    @Override
    protected final void storeMainExtras(final Intent intent) {
        // INTERNAL_PLACE takes priority: when both fields are set, the command is not forwarded.
        if (mInternalPlace != null) {
            intent.putExtra("INTERNAL_PLACE", mInternalPlace);
        } else if (mCommand != null) {
            intent.putExtra("org.velmevio.navigationHelper.command", mCommand);
        }
    }

    private void saveLocale() {
        Utilities.saveToSharedPreferences(this, "LOCALE_LANGUAGE_OS", Locale.getDefault().getLanguage());
    }

    private void sleepForSplash() {
        try {
            Thread.sleep(SPLASH_SLEEP_TIME);
        } catch (InterruptedException e) {
            // Thread.interrupted() clears the interrupt flag, and the splash simply ends early.
            Thread.interrupted();
        }
    }

    @Override
    protected final String getTag() {
        return "LaunchActivity";
    }
}
