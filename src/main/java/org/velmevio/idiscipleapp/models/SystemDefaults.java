/*
 * Keeps one process-wide instance holding category limits, legal-document paths, and the initial
 * questionnaire and tutorial ids, starting from the DEFAULT_ constants. setSettings copies values
 * out of a DeviceSettings into these fields, and resetToDefaults swaps in a fresh instance.
 */
package org.velmevio.idiscipleapp.models;

import java.io.Serializable;

/**
 * Singleton used to store global settings such as minimum categories
 */
@SuppressWarnings("WeakerAccess")
public final class SystemDefaults implements Serializable {
	// Local Variables
	// Default values
	public static final int DEFAULT_MIN_CATEGORIES = 6;
	public static final int DEFAULT_MAX_CATEGORIES = 12;
	/**
	 * Same value as SubscriptionSettings.DEFAULT_QUESTIONNAIRE_ID, so both fallbacks yield the
	 * same id.
	 */
	public static final int DEFAULT_INITIAL_QUESTIONNAIREID = 11;
	private static SystemDefaults theInstance = new SystemDefaults();
	private int _minimumCategories = DEFAULT_MIN_CATEGORIES;
	private int _maximumCategories = DEFAULT_MAX_CATEGORIES;
	private String _eulaPath = "";
	private String _privacyPolicyPath = "";
	private int _initialQuestionnaireId = DEFAULT_INITIAL_QUESTIONNAIREID;
	private int _initialTutorialId;
	private DeviceSettings _settings;

	// Private constructor
	private SystemDefaults() { }

	public static SystemDefaults getInstance() { return theInstance; }

	/**
	 * Replaces the instance instead of resetting its fields. A reference obtained from getInstance
	 * before the reset keeps the old values, so callers must fetch the instance again afterwards.
	 */
	public static void resetToDefaults() {
		theInstance = new SystemDefaults();
	}

	// Properties
	public int getMinimumCategories() { return _minimumCategories; }
	public void setMinimumCategories(int value) { _minimumCategories = value; }

	public int getMaximumCategories() { return _maximumCategories; }
	public void setMaximumCategories(int value) { _maximumCategories = value; }

	public String getEulaPath() { return _eulaPath; }
	public void setEulaPath(String value) { _eulaPath = value; }

	public String getPrivacyPolicyPath() { return _privacyPolicyPath; }
	public void setPrivacyPolicyPath(String value) { _privacyPolicyPath = value; }

	/**
	 * A stored 0 reads as the default. setSettings feeds this from
	 * SubscriptionSettings.getQuestionnaireId, which already applies its own fallback.
	 */
	public int getInitialQuestionnaireId() { return _initialQuestionnaireId == 0 ? DEFAULT_INITIAL_QUESTIONNAIREID : _initialQuestionnaireId; }
	public void setInitialQuestionnaireId(int value) { _initialQuestionnaireId = value; }

	public int getInitialTutorialId() { return _initialTutorialId; }
	public void setInitialTutorialId(int value) { _initialTutorialId = value; }

	/**
	 * The settings object is stored even when null. A null value, or a null url or subscription
	 * section, leaves the matching fields unchanged. Example: a subscription with MaxCategories 10
	 * and TutorialId 0 sets the maximum to 10 and the tutorial id to 0.
	 */
	public void setSettings(DeviceSettings value) {
		_settings = value;
		if (value != null && value.getUrl() != null) {
			setEulaPath(value.getUrl().getEula());
			setPrivacyPolicyPath(value.getUrl().getPrivacyPolicy());
		}
		if (value != null && value.getSubscription() != null) {
			// An absent MaxCategories or MinCategories arrives as 0 and leaves the current value in place.
			if (value.getSubscription().getMaxCategory() != 0) {
				setMaximumCategories(value.getSubscription().getMaxCategory());
			}
			if (value.getSubscription().getMinCategory() != 0) {
				setMinimumCategories(value.getSubscription().getMinCategory());
			}
			setInitialQuestionnaireId(value.getSubscription().getQuestionnaireId());
			setInitialTutorialId(value.getSubscription().getTutorialId());
		}
	}

	public DeviceSettings getSettings() { return _settings; }

	// Serialization
	private static final long serialVersionUID = 1L;
}
