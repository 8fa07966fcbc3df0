package org.velmevio.idiscipleapp.activity.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.velmevio.idiscipleapp.AppHost;
import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.activity.MainActivity;
import org.velmevio.idiscipleapp.activity.login.LandingPageActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;

/** Settings, reached from My Profile: loading the profile, language, push notifications, e-mail, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final AppHost.Server mServer = new AppHost.Server();
    private final AccountFlow mFlow = new AccountFlow();

    private SettingsActivity openSettings() {
        MainActivity main = mFlow.openProfile("grace@example.com", "Psalm23!");
        SettingsActivity settings = mFlow.open(main.findViewById(R.id.my_profile_settings), SettingsActivity.class);
        mFlow.host.runUntil(a -> false, 1500, null);
        return settings;
    }

    @Test
    public void settingsLoadsProfile() {
        SettingsActivity settings = openSettings();
        assertTrue(AppHost.texts(settings).containsAll(java.util.Arrays.asList("Language", "Notifications", "E-mail Preferences", "Log Out")));
        assertEquals("Grace", UserProfileController.getUserInstance().getFirstName());
        assertEquals(1986, UserProfileController.getProfileInstance().getBirthYear());
    }

    @Test
    public void changeLanguageToSpanishSavesAndRestarts() throws Exception {
        SettingsActivity settings = openSettings();
        LanguageSelectActivity language = mFlow.open(settings.findViewById(R.id.settings_list_item_language), LanguageSelectActivity.class);
        AccountFlow.clickRow(language.findViewById(R.id.answerList), "Espa");
        language.onBackPressed();
        AccountFlow.returnTo(settings, language);
        Activity main = mFlow.host.runUntil(a -> a instanceof MainActivity && !AppHost.texts(a).isEmpty(), 20000, null);
        assertTrue(main instanceof MainActivity);
        assertEquals(2, AccountFlow.serverUser("grace@example.com", "Psalm23!").get("LanguageId").getAsInt());
    }

    @Test
    public void pushNotificationChangeIsSaved() throws Exception {
        SettingsActivity settings = openSettings();
        NotificationsActivity notifications = mFlow.open(settings.findViewById(R.id.settings_list_item_notifications), NotificationsActivity.class);
        ListView list = notifications.findViewById(R.id.pushNotificationsAnswerList);
        AccountFlow.row(list, "Trending").findViewById(R.id.ToggleListButton).performClick();
        notifications.onBackPressed();
        AccountFlow.returnTo(settings, notifications);
        mFlow.host.runUntil(a -> false, 2000, null);
        JsonObject user = AccountFlow.serverUser("grace@example.com", "Psalm23!");
        assertTrue(user.get("ShouldReceivePushTrending").getAsBoolean());
        assertTrue(user.get("ShouldReceivePushFeed").getAsBoolean());
        assertEquals(4, user.get("MonthOfBirth").getAsInt());
    }

    @Test
    public void unsubscribeFromAllEmailsSendsReason() throws Exception {
        SettingsActivity settings = openSettings();
        EmailPrefsActivity prefs = mFlow.open(settings.findViewById(R.id.settings_list_item_email_prefs), EmailPrefsActivity.class);
        ListView list = prefs.findViewById(R.id.email_prefs_list);
        UnsubscribeActivity unsubscribe = mFlow.open(AccountFlow.row(list, "Unsubscribe").findViewById(R.id.ToggleListButton), UnsubscribeActivity.class);
        // The first reason, which a submit sends until another is picked, shows as checked.
        assertTrue(((RadioButton) unsubscribe.findViewById(R.id.unsubscribe_reason1_rb)).isChecked());
        unsubscribe.findViewById(R.id.unsubscribe_reason2_rb).performClick();
        unsubscribe.findViewById(R.id.unsubscribe_submit_button).performClick();
        AccountFlow.returnTo(prefs, unsubscribe);
        AccountFlow.returnTo(settings, prefs);
        mFlow.host.runUntil(a -> false, 2000, null);
        JsonObject user = AccountFlow.serverUser("grace@example.com", "Psalm23!");
        assertTrue(user.get("UnsubscribeFromAllEmails").getAsBoolean());
        assertEquals(settings.getString(R.string.email_prefs_reason2), user.get("UnsubscribeFromAllEmailsReason").getAsString());
        assertTrue(!user.get("IsSubscribediDiscipleUpdates").getAsBoolean());
    }

    @Test
    public void emailPrefsOpenWhenVerseNewsletterNeverSet() throws Exception {
        MainActivity main = mFlow.signInByEmail("lydia@example.com");
        mFlow.openMore(main, "My Profile");
        SettingsActivity settings = mFlow.open(main.findViewById(R.id.my_profile_settings), SettingsActivity.class);
        mFlow.host.runUntil(a -> false, 1500, null);
        EmailPrefsActivity prefs = mFlow.open(settings.findViewById(R.id.settings_list_item_email_prefs), EmailPrefsActivity.class);
        ListView list = prefs.findViewById(R.id.email_prefs_list);
        AccountFlow.row(list, "Verse of the Day").findViewById(R.id.ToggleListButton).performClick();
        prefs.onBackPressed();
        AccountFlow.returnTo(settings, prefs);
        mFlow.host.runUntil(a -> false, 2000, null);
        JsonObject user = AccountFlow.serverUser();
        assertTrue(user.get("IsSubscribedVodNewsletter").getAsBoolean());
        assertTrue(user.get("HasSetVodNL").getAsBoolean());
        assertTrue(!user.get("IsSubscribedPartnerEmail").getAsBoolean());
    }

    @Test
    public void logoutOpensLandingPageAndEndsSession() {
        SettingsActivity settings = openSettings();
        mFlow.open(settings.findViewById(R.id.settings_list_item_logout), LandingPageActivity.class);
        assertTrue(!UserProfileController.isLoggedIn());
        mFlow.host.launch(null);
        Activity start = mFlow.host.runUntil(a -> a instanceof LandingPageActivity, 20000, null);
        assertTrue(start instanceof LandingPageActivity);
    }
}
