package org.velmevio.idiscipleapp.activity.login;

import android.content.Intent;
import android.util.Log;

import org.velmevio.idiscipleapp.activity.BaseActivity;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.account.WelcomeActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.util.AppUtil;

/**
 * Base activity for the authentication screens, handling navigation once the user is authenticated.
 */
public abstract class AuthenticationActivity extends BaseActivity {

    /**
     * Method which handles navigation to the appropriate main page from either login page
     *
     * @param applicationEventName application event name
     */
    public final void navigateMain(final String applicationEventName) {
        // no year of birth - the follow up details are still missing
        if (UserProfileController.getUserInstance().getYearOfBirth() != 0) {
            // A non-zero year of birth counts as the follow-up details having been completed.
            gotoMainOrWelcome(applicationEventName);
        } else {
            gotoFollowUp();
        }
    }

    /**
     * Method which navigates straight to the main page.
     *
     * @param applicationEventName application event name
     */
    public final void navigateMainDirect(final String applicationEventName) {
        gotoMain(applicationEventName);
    }

    /**
     * Shown to users who have not seen the Questionnaire yet
     */
    public final void navigateWelcome(final String applicationEventName) {
        Log.d(getTag(), "onTaskResponse():start Welcome Activity");
        final Intent intent = new Intent(this, WelcomeActivity.class);
        // These flags replace the whole task, so Back cannot return to the authentication screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        storeEvent(intent, applicationEventName, null);
        startActivity(intent);
        finish();
    }

    @Override
    protected final boolean isLoggedIn() {
        // Every screen in this hierarchy reports that it is not logged in. The method is final, so
        // subclasses cannot change this.
        return false;
    }

    /**
     * Hook for subclasses to add extras to the MainActivity intent. It runs after storeEvent, so
     * an extra with the same key overwrites the stored event data.
     */
    protected void storeMainExtras(final Intent mainIntent) {
    }

    /**
     * <p>Restarts this activity</p>
     */
    @Override
    protected void reloadPageAfterConfigChange() {
        // Finishes this instance, then starts a new one of the concrete subclass through
        // getClass().
        this.finish();
        AppUtil.loadActivity(this, this.getClass());
    }

    /**
     * Show welcome if required, otherwise the main page
     */
    private void gotoMainOrWelcome(final String applicationEventName) {
        if (isWelcomeRequired()) {
            navigateWelcome(applicationEventName);
        } else {
            gotoMain(applicationEventName);
        }
    }

    /**
     * Call launch for MainActivity
     *
     * @param applicationEventName application event name
     */
    public void gotoMain(final String applicationEventName) {
        Log.d(getTag(), "onTaskResponse():start MainActivityNG");
        // Only this route calls notifyActivityExiting; navigateWelcome and gotoFollowUp do not.
        notifyActivityExiting();

        final Intent intent = new Intent(AuthenticationActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        storeEvent(intent, applicationEventName, null);
        storeMainExtras(intent);

        startActivity(intent);
        finish();
    }

    /**
     * <p>Call UI entry for FollowUpActivity</p>
     */
    private void gotoFollowUp() {
        Log.d(getTag(), "onTaskResponse():start MainActivityNG");

        final Intent intent = new Intent(AuthenticationActivity.this, FollowUpActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // No application event is stored on this intent. The event name is only used once
        // FollowUpActivity calls navigateMain again.
        startActivity(intent);
        finish();
    }

    /**
     * If the user hasn't done the Questionnaire, we want them to do so.
     *
     * @return true if the user has not completed the Questionnaire, false otherwise.
     */
    private boolean isWelcomeRequired() {
        return !UserProfileController.getUserInstance().hasSeenQuestionnaire();
    }

    @Override
    protected boolean isExcludedFromSessionTiming() {
        return true;
    }
}
