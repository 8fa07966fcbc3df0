package org.velmevio.idiscipleapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.constants.android.ResultConstants;
import org.velmevio.idiscipleapp.controllers.UserProfileController;

/**
 * The application's language. The app is in English (language id "1", locale "en") or Spanish
 * (language id "2", locale "es"). A signed-in user's language comes from the user's language id,
 * else from the language last selected; otherwise the device language is used when it is one of
 * the two, else English.
 */
public final class LanguageUtil {

    public static final String LANGUAGE_ID_ENGLISH = "1";
    public static final String LANGUAGE_ID_SPANISH = "2";

    private static final String LOCALE_ENGLISH = "en";
    private static final String LOCALE_SPANISH = "es";

    // Device language, stored by LaunchActivity
    private static final String PREF_LOCALE_LANGUAGE_OS = "LOCALE_LANGUAGE_OS";

    // Language selected in the application
    private static final String PREF_SELECTED_LOCALE = "SELECTED_LOCALE";

    private LanguageUtil() {
    }

    /**
     * @param context       context for the stored settings
     * @param removeVariant true to use the language only, without a country variant
     * @return the language id of the application language: "1" English or "2" Spanish
     */
    public static String getLangForLocale(final Context context, final boolean removeVariant) {
        String locale = getLocale(context, UserProfileController.isLoggedIn());
        if (removeVariant) {
            locale = removeVariant(locale);
        }
        return LOCALE_SPANISH.equals(locale) ? LANGUAGE_ID_SPANISH : LANGUAGE_ID_ENGLISH;
    }

    /**
     * @return the language id of the application language as a number: 1 English or 2 Spanish
     */
    public static int getLanguageCodeForLocale(final Context context, final boolean removeVariant) {
        return Integer.parseInt(getLangForLocale(context, removeVariant));
    }

    /**
     * @param context    context for the stored settings
     * @param isLoggedIn whether a user is signed in
     * @return the locale of the application language, "en" or "es"
     */
    public static String getLocale(final Context context, final boolean isLoggedIn) {
        if (isLoggedIn) {
            String userLocale = getLocaleForLanguageId(
                    String.valueOf(UserProfileController.getUserInstance().getLanguageId()));
            if (userLocale != null) {
                return userLocale;
            }
            String selected = Utilities.getFromSharedPreferences(context, PREF_SELECTED_LOCALE);
            if (isSupported(selected)) {
                return selected;
            }
        }

        String osLanguage = Utilities.getFromSharedPreferences(context, PREF_LOCALE_LANGUAGE_OS);
        if (osLanguage == null || osLanguage.isEmpty()) {
            osLanguage = Locale.getDefault().getLanguage();
        }
        osLanguage = removeVariant(osLanguage);
        return isSupported(osLanguage) ? osLanguage : LOCALE_ENGLISH;
    }

    /**
     * @return the locale of the given language id; English for any id but "2"
     */
    public static Locale getLocaleForLanguage(final String languageId) {
        return LANGUAGE_ID_SPANISH.equals(languageId) ? new Locale(LOCALE_SPANISH) : new Locale(LOCALE_ENGLISH);
    }

    /**
     * @return ResultConstants.RESULT_LANGUAGE_CHANGE if the language id differs from the current
     * application language, else 0
     */
    public static int getResultCodeForLanguage(final Context context, final String languageId) {
        return getLangForLocale(context, true).equals(languageId) ? 0 : ResultConstants.RESULT_LANGUAGE_CHANGE;
    }

    /**
     * Store the given locale as the selected application language.
     */
    public static void saveSelectedLocale(final Context context, final Locale locale) {
        if (locale != null) {
            Utilities.saveToSharedPreferences(context, PREF_SELECTED_LOCALE, locale.getLanguage());
        }
    }

    /**
     * Store the current application language as the selected one.
     */
    public static void saveSelectedLocale(final Context context, final boolean isLoggedIn) {
        Utilities.saveToSharedPreferences(context, PREF_SELECTED_LOCALE, getLocale(context, isLoggedIn));
    }

    /**
     * Wrap the base context of an activity so that its resources use the application language.
     *
     * @return the wrapped context
     */
    public static ContextWrapper setLocale(final Context base, final boolean isLoggedIn) {
        Locale locale = new Locale(getLocale(base, isLoggedIn));
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return new ContextWrapper(base.createConfigurationContext(configuration));
    }

    /**
     * Apply the application language to the resources of a running activity, e.g. after the
     * language was changed on another screen.
     */
    @SuppressWarnings("deprecation")
    public static void setLocaleAdHoc(final Activity activity) {
        if (activity == null) {
            return;
        }
        Locale locale = new Locale(getLocale(activity, UserProfileController.isLoggedIn()));
        Resources resources = activity.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        if (!locale.equals(configuration.locale)) {
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    /**
     * After a configuration change the device language may have changed and the resources are back
     * on it: record the device language and apply the application language again.
     */
    @SuppressWarnings("deprecation")
    public static void processConfigChange(final Activity activity) {
        if (activity == null) {
            return;
        }
        Locale deviceLocale = Resources.getSystem().getConfiguration().locale;
        if (deviceLocale != null) {
            Utilities.saveToSharedPreferences(activity, PREF_LOCALE_LANGUAGE_OS, deviceLocale.getLanguage());
        }
        setLocaleAdHoc(activity);
    }

    /**
     * @return the country of the device, e.g. "US"
     */
    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    private static String getLocaleForLanguageId(final String languageId) {
        if (LANGUAGE_ID_ENGLISH.equals(languageId)) {
            return LOCALE_ENGLISH;
        } else if (LANGUAGE_ID_SPANISH.equals(languageId)) {
            return LOCALE_SPANISH;
        }
        return null;
    }

    private static boolean isSupported(final String locale) {
        return LOCALE_ENGLISH.equals(locale) || LOCALE_SPANISH.equals(locale);
    }

    private static String removeVariant(final String locale) {
        if (locale == null) {
            return null;
        }
        int separator = locale.indexOf('_');
        if (separator < 0) {
            separator = locale.indexOf('-');
        }
        return separator < 0 ? locale : locale.substring(0, separator);
    }
}
