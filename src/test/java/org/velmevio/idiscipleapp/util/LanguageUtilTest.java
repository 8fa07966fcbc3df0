package org.velmevio.idiscipleapp.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.constants.android.ResultConstants;
import org.velmevio.idiscipleapp.controllers.UserProfileController;

import java.util.Locale;

/** The result code that LanguageSelectActivity hands back to SettingsActivity (115 saves the language change). */
@RunWith(RobolectricTestRunner.class)
public class LanguageUtilTest {

    private static final int CHANGED = ResultConstants.RESULT_LANGUAGE_CHANGE;

    @Before
    @After
    public void signOut() {
        UserProfileController.deleteCache();
        UserProfileController.reset();
    }

    @Test
    public void languageChangeIsReportedOnlyWhenTheChosenLanguageDiffersFromTheAppLanguage() {
        Context ctx = RuntimeEnvironment.getApplication();

        // Signed out: the device language ("es" with a country variant stored at launch)
        Utilities.saveToSharedPreferences(ctx, "LOCALE_LANGUAGE_OS", "es_MX");
        assertEquals(0, LanguageUtil.getResultCodeForLanguage(ctx, LanguageUtil.LANGUAGE_ID_SPANISH));
        assertEquals(CHANGED, LanguageUtil.getResultCodeForLanguage(ctx, LanguageUtil.LANGUAGE_ID_ENGLISH));

        // Signed in: the user's language wins over the device's
        UserProfileController.getInstance().setSessionToken("session");
        UserProfileController.getUserInstance().setLanguageId(1);
        assertEquals(0, LanguageUtil.getResultCodeForLanguage(ctx, LanguageUtil.LANGUAGE_ID_ENGLISH));
        assertEquals(CHANGED, LanguageUtil.getResultCodeForLanguage(ctx, LanguageUtil.LANGUAGE_ID_SPANISH));
        UserProfileController.getUserInstance().setLanguageId(2);
        assertEquals(CHANGED, LanguageUtil.getResultCodeForLanguage(ctx, LanguageUtil.LANGUAGE_ID_ENGLISH));

        // Signed in without a language id: the language last selected
        UserProfileController.getUserInstance().setLanguageId(0);
        LanguageUtil.saveSelectedLocale(ctx, new Locale("en"));
        assertEquals(0, LanguageUtil.getResultCodeForLanguage(ctx, LanguageUtil.LANGUAGE_ID_ENGLISH));
        assertEquals(CHANGED, LanguageUtil.getResultCodeForLanguage(ctx, LanguageUtil.LANGUAGE_ID_SPANISH));
    }
}
