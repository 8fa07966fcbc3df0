/*
 * Holds subscription settings mapped from keyed JSON, and its getters substitute defaults where a
 * value is unset. A QuestionnaireId of 0 and an SKU of null fall back to the DEFAULT_ constants.
 * Trial, tutorial and category values are returned exactly as stored.
 */
package org.velmevio.idiscipleapp.models;

import com.google.gson.annotations.SerializedName;

/**
 * Server-side subscription settings
 */
public class SubscriptionSettings {
    // Local Variables
    @SerializedName("TrialEnabled")
    private boolean _trialEnabled;
    @SerializedName("TrialLength")
    private int _trialLength;
    @SerializedName("QuestionnaireId")
    private int _questionnaireId;
    @SerializedName("TutorialId")
    private int _tutorialId;
    @SerializedName("MaxCategories")
    private int _maxCategory;
    @SerializedName("MinCategories")
    private int _minCategory;
    /**
     * Each SKU field starts at its default, so the value holds when the key is absent; the getter
     * also covers a null placed here by the data or the setter.
     */
    @SerializedName("GoogleMonthlySku")
    private String _googleMonthlySku = DEFAULT_MONTHLY_SKU;
    @SerializedName("GoogleAnnualSku")
    private String _googleAnnualSku = DEFAULT_ANNUAL_SKU;
    @SerializedName("GooglePremiumSku")
    private String _googlePremiumAnnualSku = DEFAULT_PREMIUM_ANNUAL_SKU;
    /**
     * Carries no SerializedName, unlike the fields above, and starts at MAX_DEVOTIONALS, which is
     * 3, until setMaxDevotionals changes it.
     */
    private int _maxDevotionals = MAX_DEVOTIONALS;

    // Constants
    private static final int MAX_DEVOTIONALS = 3;
    public static final int DEFAULT_QUESTIONNAIRE_ID = 11;
    public static final String DEFAULT_MONTHLY_SKU = "10100003";
    public static final String DEFAULT_ANNUAL_SKU = "giving_member_annual";
    public static final String DEFAULT_PREMIUM_ANNUAL_SKU = "premium_annual";

    // Constructor
    public SubscriptionSettings() {}

    // Properties
    public final boolean isTrialEnabled() { return _trialEnabled; }
    public final void setTrialEnabled(boolean value) { _trialEnabled = value; }

    public final int getTrialLength() { return _trialLength; }
    public final void setTrialLength(int value) { _trialLength = value; }

    /**
     * Both category limits are returned raw, so an absent key yields 0 and
     * SystemDefaults.setSettings has to check for that.
     */
    public final int getMinCategory() { return _minCategory; }
    public final void setMinCategory(int value) { _minCategory = value; }

    public final int getMaxCategory() { return _maxCategory; }
    public final void setMaxCategory(int value) { _maxCategory = value; }

    public final int getTutorialId() { return _tutorialId; }
    public final void setTutorialId(int value) { _tutorialId = value; }

    /**
     * Zero counts as unset: a stored 0 returns DEFAULT_QUESTIONNAIRE_ID (11), while a stored 5
     * returns 5. The tutorial id has no such fallback.
     */
    public final int getQuestionnaireId() { return _questionnaireId == 0 ? DEFAULT_QUESTIONNAIRE_ID : _questionnaireId; }
    public final void setQuestionnaireId(int value) { _questionnaireId = value; }

    /**
     * Only null triggers the fallback, whether it comes from the parsed data or from
     * setGoogleMonthlySku(null); the two SKU getters below follow the same rule.
     */
    public final String getGoogleMonthlySku() { return _googleMonthlySku == null ? DEFAULT_MONTHLY_SKU : _googleMonthlySku; }
    public final void setGoogleMonthlySku(String value) { _googleMonthlySku = value; }

    public final String getGoogleAnnualSku() { return _googleAnnualSku == null ? DEFAULT_ANNUAL_SKU : _googleAnnualSku; }
    public final void setGoogleAnnualSku(String value) { _googleAnnualSku = value; }

    public final String getGooglePremiumAnnualSku() { return _googlePremiumAnnualSku == null ? DEFAULT_PREMIUM_ANNUAL_SKU : _googlePremiumAnnualSku; }
    public final void setGooglePremiumAnnualSku(String value) { _googlePremiumAnnualSku = value; }

    public final int getMaxDevotionals() { return _maxDevotionals; }
    public final void setMaxDevotionals(int value) { _maxDevotionals = value; }
}
