/*
 * Holds one user's profile in memory: name, gender, birth date parts, time zone, email
 * subscription choices, push notification switches, questionnaire state, and three int-to-int maps
 * for categories, contributors and question answers. Getters and setters read or write single
 * fields with no checks. The map getters hand back the stored map itself, so callers edit it in
 * place. No setter marks the profile dirty on a change; that flag moves only through setIsDirty.
 */
package org.velmevio.idiscipleapp.models;

import android.util.SparseIntArray;

import java.io.Serializable;

/**
 * represents a user model
 */
public class Profile implements Serializable {

    // region Properties

    private static final long serialVersionUID = 2175688818233829125L;


    /**
     * The two Boolean fields start null and so have an unset state, while the primitive boolean
     * flags start false.
     */
    private boolean _isSubscribedVelmeVioUpdates;
    private Boolean _hasSetVodNL;
    private Boolean _isSubscribedVodNewsletter;
    private boolean _isSubscribedPartnerEmail;
    private boolean _isSubscribedVelmeVioNewsletter;
    private boolean _isUnsubscribeFromAllEmails;
    private String _unsubscribeFromAllEmailsReason;

    private boolean _pushNotificationsOn;

    public final boolean isPushNotificationsOn() {
        return _pushNotificationsOn;
    }

    public final void setPushNotificationsOn(boolean value) {
        _pushNotificationsOn = value;
    }

    private boolean _pushNotificationsMyFeed;

    public final boolean isPushNotificationsMyFeed() {
        return _pushNotificationsMyFeed;
    }

    public final void setPushNotificationsMyFeed(boolean value) {
        _pushNotificationsMyFeed = value;
    }

    private boolean _pushNotificationsVerseOfTheDay;

    public final boolean isPushNotificationsVerseOfTheDay() {
        return _pushNotificationsVerseOfTheDay;
    }

    public final void setPushNotificationsVerseOfTheDay(boolean value) {
        _pushNotificationsVerseOfTheDay = value;
    }

    private boolean _pushNotificationsTopSermons;

    public final boolean isPushNotificationsTopSermons() {
        return _pushNotificationsTopSermons;
    }

    public final void setPushNotificationsTopSermons(boolean value) {
        _pushNotificationsTopSermons = value;
    }

    /**
     * Starts true, so a new profile has news notifications on while the other push switches start
     * off.
     */
    private boolean _pushNotificationsNews = true;

    public final boolean isPushNotificationsNews() {
        return _pushNotificationsNews;
    }

    public final void setPushNotificationsNews(boolean value) {
        _pushNotificationsNews = value;
    }

    private boolean _pushNotificationsTrending;

    public final boolean isPushNotificationsTrending() {
        return _pushNotificationsTrending;
    }

    public final void setPushNotificationsTrending(boolean value) {
        _pushNotificationsTrending = value;
    }

    /**
     * Starts false and changes only through setIsDirty.
     */
    private boolean _isDirty;

    public final boolean isDirty() {
        return _isDirty;
    }

    public final void setIsDirty(boolean value) {
        _isDirty = value;
    }

    /**
     * the user's categories
     */
    private SparseIntArray _categories = new SparseIntArray();

    /**
     * Returns null after setCategories(null), since unlike getContributors it does not replace a
     * missing map.
     */
    public final SparseIntArray getCategories() {

        return _categories;
    }

    public final void setCategories(SparseIntArray value) {
        _categories = value;
    }

    /**
     * the user's Contributors
     */
    private SparseIntArray _contributors = new SparseIntArray();

    public final SparseIntArray getContributors() {

        // Replaces a null map, as after setContributors(null), with a new empty one and keeps it,
        // so later calls share that map.
        if (_contributors == null) {

            _contributors = new SparseIntArray();
        }

        return _contributors;
    }

    public final void setContributors(SparseIntArray value) {
        _contributors = value;
    }

    /**
     * Question ids and answer ids
     */
    private SparseIntArray _answers = new SparseIntArray();

    /**
     * Returns null after setAnswers(null); there is no empty-map fallback as in getContributors.
     */
    public final SparseIntArray getAnswers() {

        return _answers;
    }

    public final void setAnswers(SparseIntArray value) {

        _answers = value;
    }

    /**
     * Day, month and year are kept as separate ints with no range or calendar check, so a day of
     * 31 with any month is stored as given.
     */
    private int _dayOfBirth;

    /**
     * the user's day of birth
     */
    public final int getBirthDay() {
        return _dayOfBirth;
    }

    /**
     * the user's month of birth
     */
    private int _monthOfBirth;

    public final int getBirthMonth() {
        return _monthOfBirth;
    }

    /**
     * the user's year of birth
     */
    private int _birthYear;

    public final int getBirthYear() {
        return _birthYear;
    }

    public final void setBirthDay(int day) {
        _dayOfBirth = day;
    }

    public final void setBirthMonth(int month) {
        _monthOfBirth = month;
    }

    public final void setBirthYear(int year) {
        _birthYear = year;
    }

    private String _firstName;

    public final void setFirstName(String firstName) {
        _firstName = firstName;
    }

    private String _lastName;

    public final void setLastName(String lastName) {
        _lastName = lastName;
    }

    private String _gender;

    public final void setGender(String gender) {
        _gender = gender;
    }

    public final String getLastName() {
        return _lastName;
    }

    public final String getFirstName() {
        return _firstName;
    }

    public final String getGender() {
        return _gender;
    }

    private String _timeZone;

    public final String getTimeZone() {
        return _timeZone;
    }

    public final void setTimeZone(String value) {
        _timeZone = value;
    }

    /**
     * Starts false, so a new profile counts as not having seen the questionnaire.
     */
    private boolean _hasSeenQuestionnaire;

    public final boolean hasSeenQuestionnaire() {
        return _hasSeenQuestionnaire;
    }

    public final void setHasSeenQuestionnaire(boolean value) {
        _hasSeenQuestionnaire = value;
    }

    //endregion Properties

    /**
     * subscribed to velmeVio email updates
     */
    public boolean isSubscribedVelmeVioUpdates() {
        return _isSubscribedVelmeVioUpdates;
    }

    /**
     * Sets whether subscribed to velmeVio email updates
     *
     * @param isSubscribedVelmeVioUpdates
     */
    public void setIsSubscribedVelmeVioUpdates(boolean isSubscribedVelmeVioUpdates) {
        this._isSubscribedVelmeVioUpdates = isSubscribedVelmeVioUpdates;
    }

    /**
     * May return null until set, and unboxing that result into a boolean throws
     * NullPointerException.
     */
    public Boolean get_isSubscribedVodNewsletter() {
        return _isSubscribedVodNewsletter;
    }

    /**
     * Accepts null, which puts the field back into its unset state.
     */
    public void seIsSubscribedVodNewsletter(Boolean _isSubscribedVodNewsletter) {
        this._isSubscribedVodNewsletter = _isSubscribedVodNewsletter;
    }

    /**
     * Null until setHasSetVodNL is called, so unboxing it can throw NullPointerException, as with
     * the getter above.
     */
    public Boolean get_hasSetVodNL() {
        return _hasSetVodNL;
    }

    public void setHasSetVodNL(Boolean _hasSetVodNL) {
        this._hasSetVodNL = _hasSetVodNL;
    }

    /**
     * Returns whether subscribed to partner emails
     */
    public boolean isSubscribedPartnerEmail() {
        return _isSubscribedPartnerEmail;
    }

    /**
     * Sets whether subscribed to partner emails
     *
     * @param isSubscribedPartnerEmail
     */
    public void setIsSubscribedPartnerEmail(boolean isSubscribedPartnerEmail) {
        this._isSubscribedPartnerEmail = isSubscribedPartnerEmail;
    }

    /**
     * Returns the flag written by setIsSubscribedVelmeVioNewsletter.
     */
    public boolean isSubscribediDiscipleNewsletter() {
        return _isSubscribedVelmeVioNewsletter;
    }

    public void setIsSubscribedVelmeVioNewsletter(boolean isSubscribedVelmeVioNewsletter) {
        this._isSubscribedVelmeVioNewsletter = isSubscribedVelmeVioNewsletter;
    }

    public boolean isUnsubscribeFromAllEmails() {
        return _isUnsubscribeFromAllEmails;
    }

    /**
     * Stored on its own; setting it true leaves the individual subscription flags and the reason
     * unchanged.
     */
    public void setIsUnsubscribeFromAllEmails(boolean isUnsubscribeFromAllEmails) {
        this._isUnsubscribeFromAllEmails = isUnsubscribeFromAllEmails;
    }

    public String getUnsubscribeFromAllEmailsReason() {
        return _unsubscribeFromAllEmailsReason;
    }

    /**
     * The reason is kept as given, whether or not the unsubscribe-all flag is set.
     */
    public void setUnsubscribeFromAllEmailsReason(String unsubscribeFromAllEmailsReason) {
        this._unsubscribeFromAllEmailsReason = unsubscribeFromAllEmailsReason;
    }
}
