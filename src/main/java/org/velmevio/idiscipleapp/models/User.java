/*
 * Holds one account's profile, subscription, notification and referral data, filled by Gson from
 * the JSON keys named in each @SerializedName and storable through Java serialization. Nearly
 * every member is a plain getter or setter over one field. The exceptions are the list getters,
 * which swap a null list for a stored empty one that the clear methods can null again, and
 * isPremiumAccount, which derives premium state from the status text. Two display helpers format
 * birth date and gender with Android string resources when a usable Context is given, and setData
 * copies identity fields from an Account.
 */
package org.velmevio.idiscipleapp.models;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;

public class User implements Serializable {

    private static final long serialVersionUID = -4862731773460168582L;

    /**
     * Field and accessor names often differ from the JSON key: isPushNotificationsNews reads
     * ShouldReceivePushPromoAnnouncement, getNumberOfActiveReferrals reads ActiveReferrals and
     * isNeedsSubscriptionPlan reads DoesSubscriptionPlanNeedToBeSelected. Renaming a Java field
     * keeps the JSON mapping as long as the annotation stays.
     */
    @SerializedName("CampaignId")
    private int _campaignId;
    @SerializedName("CampaignName")
    private String _campaignName;
    @SerializedName("CampaignType")
    private String _campaignType;
    @SerializedName("CanChannelsBeSubscribedTo")
    private boolean _canSubscribeToChannels;
    @SerializedName("HasChildren")
    private boolean _hasChildren;
    /**
     * Age ranges are a single String, not a list, and nothing here checks them against the
     * HasChildren flag.
     */
    @SerializedName("ChildrenAgeRanges")
    private String _childrenAgeRanges;
    @SerializedName("Contributors")
    private List<Integer> _contributors;
    @SerializedName("DoveChannelCode")
    private String _doveChannelCode;
    @SerializedName("Emails")
    private List<String> _emails;
    @SerializedName("FirstName")
    private String _firstName;
    @SerializedName("Gender")
    private String _gender;
    @SerializedName("HasSeenQuestionnaire")
    private boolean _hasSeenQuestionnaire;
    /**
     * Stored under IsSubscribediDiscipleUpdates, read by isSubscribediDiscipleUpdates and written
     * by setIsSubscribedVelmeVioUpdates, so the getter and setter names do not match each other.
     */
    @SerializedName("IsSubscribediDiscipleUpdates")
    private boolean _isSubscribedVelmeVioUpdates;
    @SerializedName("IsSubscribedPartnerEmail")
    private boolean _isSubscribedPartnerEmail;
    @SerializedName("IsSubscribediDiscipleNewsletter")
    private boolean _isSubscribedVelmeVioNewsletter;
    /**
     * Stored beside the per-list subscription flags without overriding them; the class keeps no
     * rule tying them together.
     */
    @SerializedName("UnsubscribeFromAllEmails")
    private boolean _isUnsubscribeFromAllEmails;
    @SerializedName("UnsubscribeFromAllEmailsReason")
    private String _unsubscribeFromAllEmailsReason;
    /**
     * Boxed, unlike the other flags, so a missing key leaves null rather than false; both get_
     * accessors return that null as is, and unboxing it into a boolean throws
     * NullPointerException.
     */
    @SerializedName("IsSubscribedVodNewsletter")
    private Boolean _isSubscribedVodNewsletter;
    @SerializedName("HasSetVodNL")
    private Boolean _hasSetVodNL;
    /**
     * Keeps -1 when no Id arrives, whether built by new or by Gson through the implicit
     * no-argument constructor, which sets it apart from a server id of 0; setId and setData
     * overwrite it.
     */
    @SerializedName("Id")
    private int _id = -1;
    @SerializedName("LastName")
    private String _lastName;
    @SerializedName("NumberOfReferrals")
    private int _numberOfReferrals;
    @SerializedName("ActiveReferrals")
    private int _numberOfActiveReferrals;
    @SerializedName("NumberOfInvites")
    private int _numberOfInvites;
    @SerializedName("ReferralUrl")
    private String _referralUrl;
    /**
     * ReferredById is an int that defaults to 0 when absent, while the store, employee and
     * customer references below are Strings that default to null.
     */
    @SerializedName("ReferredById")
    private int _referredById;
    @SerializedName("ReferredByAffiliateName")
    private String _referredByAffiliateName;
    @SerializedName("ReferredByStoreId")
    private String _referredByStoreId;
    @SerializedName("ReferredByEmployeeId")
    private String _referredByEmployeeId;
    @SerializedName("ReferringCustomerNumber")
    private String _referringCustomerNumber;
    @SerializedName("Status")
    private String _status;
    /**
     * Integer status kept apart from the String Status field; isPremiumAccount reads only the
     * String one.
     */
    @SerializedName("AccountStatus")
    private int _accountStatus;
    @SerializedName("UserName")
    private String _userName;
    /**
     * These fields are not transient, so any value set here goes out under these keys whenever the
     * object is serialized by Gson or Java; Gson with default settings leaves them out while null.
     */
    @SerializedName("Password")
    private String _password;
    @SerializedName("OldPassword")
    private String _oldPassword;
    @SerializedName("TimeZone")
    private String _timeZone;
    /**
     * Birth date parts are separate ints that default to 0, and getBirthDateDisplay treats a year
     * of 0 as unspecified.
     */
    @SerializedName("DayOfBirth")
    private int _dayOfBirth;
    @SerializedName("MonthOfBirth")
    private int _monthOfBirth;
    @SerializedName("YearOfBirth")
    private int _yearOfBirth;
    @SerializedName("LanguageId")
    private int _languageId;
    /**
     * Age is kept as text apart from the birth date ints; nothing here derives one from the other.
     */
    @SerializedName("Age")
    private String _age;
    @SerializedName("MaritalStatus")
    private String _maritalStatus;
    @SerializedName("Terms")
    private List<Integer> _terms;
    @SerializedName("Answers")
    private List<Integer> _answers;
    @SerializedName("IsUserAssociatedWithFacebook")
    private boolean _userLinkedToFacebook;
    /**
     * Master push flag; the per-topic flags below are stored and returned independently of it.
     */
    @SerializedName("ShouldReceivePushNotifications")
    private boolean _pushNotificationsOn;
    @SerializedName("ShouldReceivePushPromoAnnouncement")
    private boolean _pushNotificationsNews;
    @SerializedName("ShouldReceivePushFeed")
    private boolean _pushNotificationsMyFeed;
    @SerializedName("ShouldReceivePushTrending")
    private boolean _pushNotificationsTrending;
    @SerializedName("ShouldReceivePushVerseOfTheDay")
    private boolean _pushNotificationsVerseOfTheDay;
    @SerializedName("ShouldReceivePushTopSermons")
    private boolean _pushNotificationsTopSermons;
    @SerializedName("DoesSubscriptionPlanNeedToBeSelected")
    private boolean _needsSubscriptionPlan;
    @SerializedName("ShareToken")
    private String _shareToken;
    @SerializedName("HasPassword")
    private boolean _hasPassword;

    @SerializedName("CanBuyAccount")
    private boolean _canBuyAccount;

    @SerializedName("CanTrialBeAddedToAccount")
    private boolean _canAddTrial;

    @SerializedName("CanPromoCodeBeAddedToAccount")
    private boolean _canAddPromoCode;

    @SerializedName("ShouldUpdateCategories")
    private boolean _shouldUpdateCategories;

    public Boolean get_isSubscribedVodNewsletter() {
        return _isSubscribedVodNewsletter;
    }

    public void set_isSubscribedVodNewsletter(Boolean _isSubscribedVodNewsletter) {
        this._isSubscribedVodNewsletter = _isSubscribedVodNewsletter;
    }

    public Boolean get_hasSetVodNL() {
        return _hasSetVodNL;
    }

    public void set_hasSetVodNL(Boolean _hasSetVodNL) {
        this._hasSetVodNL = _hasSetVodNL;
    }

    public final int getAccountStatus() {
        return _accountStatus;
    }

    /**
     * Lazily replaces a null list with a new empty ArrayList and stores it, so the caller gets the
     * live list: adding to it changes this user, and repeated calls return the same instance until
     * clearAnswers.
     */
    public final List<Integer> getAnswers() {
        if (_answers == null) {
            _answers = new ArrayList<Integer>();
        }
        return _answers;
    }

    /**
     * Sets the list back to null rather than emptying it, so Gson with default settings omits the
     * Answers key, while the next getAnswers call still hands back a fresh empty list.
     */
    public final void clearAnswers() {
        _answers = null;
    }

    /**
     * Same lazy pattern as getAnswers, undone by clearContributors.
     */
    public final List<Integer> getContributors() {
        if (_contributors == null) {
            _contributors = new ArrayList<Integer>();
        }
        return _contributors;
    }

    public final void clearContributors() {
        _contributors = null;
    }

    /**
     * Same lazy pattern, but no method in this class sets the emails list back to null, so once
     * this getter has run the field stays non-null.
     */
    public final List<String> getEmails() {
        if (_emails == null) {
            _emails = new ArrayList<String>();
        }
        return _emails;
    }

    public final String getDoveChannelCode() {
        return _doveChannelCode;
    }

    public final String getFirstName() {
        return _firstName;
    }

    public final int getId() {
        return _id;
    }

    public final String getLastName() {
        return _lastName;
    }

    public final int getNumberOfActiveReferrals() {
        return _numberOfActiveReferrals;
    }

    public final int getNumberOfInvites() {
        return _numberOfInvites;
    }

    public final int getNumberOfReferrals() {
        return _numberOfReferrals;
    }

    public final String getReferralUrl() {
        return _referralUrl;
    }

    public final String getStatus() {
        return _status;
    }

    /**
     * Lazy like getAnswers; clearTerms nulls it again.
     */
    public final List<Integer> getTerms() {
        if (_terms == null) {
            _terms = new ArrayList<Integer>();
        }
        return _terms;
    }

    public final void clearTerms() {
        _terms = null;
    }

    public final String getTimeZone() {
        return _timeZone;
    }

    public final String getUserName() {
        return _userName;
    }

    public final int getDayOfBirth() {
        return _dayOfBirth;
    }

    public final int getMonthOfBirth() {
        return _monthOfBirth;
    }

    public final int getYearOfBirth() {
        return _yearOfBirth;
    }

    public final int getLanguageId() {
        return _languageId;
    }

    public final String getShareToken() {
        return _shareToken;
    }

    /**
     * Get a user-friendly display of the date.
     * includes "Not specified" if no year is listed
     */
    public final String getBirthDateDisplay(final Context context) {

        // The empty start value is always replaced by one of the two branches below.
        String display = "";

        // The placeholder appears only when the context is non-null, Utilities.isActivityInactive
        // reports false for it and the year is 0; with a null or inactive context a zero year
        // falls through to the numeric form, so month 3, day 14, year 0 gives "3/14/0".
        if (context != null && !Utilities.isActivityInactive(context) &&
                getYearOfBirth() == 0) {
            display = context.getString(R.string.not_specified_english);
        } else {
            // Month first, with no zero padding and no range check: month 7, day 4, year 1985
            // gives "7/4/1985", and a day of 0 prints as 0.
            display = getMonthOfBirth() +
                    "/" + getDayOfBirth() +
                    "/" + getYearOfBirth();
        }

        return display;
    }

    public final void setLanguageId(final int id) {
        _languageId = id;
    }

    public final boolean isCanAddPromoCode() {
        return _canAddPromoCode;
    }

    public final boolean isCanAddTrial() {
        return _canAddTrial;
    }

    public final boolean isCanBuyAccount() {
        return _canBuyAccount;
    }

    public final boolean hasPassword() {
        return _hasPassword;
    }

    public final boolean isCanSubscribeToChannels() {
        return _canSubscribeToChannels;
    }

    public final boolean isNeedsSubscriptionPlan() {
        return _needsSubscriptionPlan;
    }

    /**
     * Premium only for the three listed statuses, compared without case, so "TRIAL" counts; a null
     * status or any other text, such as "Expired", gives false, and the integer AccountStatus
     * plays no part.
     */
    public final boolean isPremiumAccount() {
        return _status != null &&
                (_status.equalsIgnoreCase("Active") ||
                        _status.equalsIgnoreCase("Trial") ||
                        _status.equalsIgnoreCase("Canceling"));
    }

    public final boolean isPushNotificationsMyFeed() {
        return _pushNotificationsMyFeed;
    }

    public final boolean isPushNotificationsNews() {
        return _pushNotificationsNews;
    }

    public final boolean isPushNotificationsOn() {
        return _pushNotificationsOn;
    }

    public final boolean isPushNotificationsTopSermons() {
        return _pushNotificationsTopSermons;
    }

    public final boolean isPushNotificationsTrending() {
        return _pushNotificationsTrending;
    }

    public final boolean isPushNotificationsVerseOfTheDay() {
        return _pushNotificationsVerseOfTheDay;
    }

    public final boolean isUserLinkedToFacebook() {
        return _userLinkedToFacebook;
    }

    public boolean isSubscribediDiscipleUpdates() {
        return _isSubscribedVelmeVioUpdates;
    }

    public boolean isSubscribedPartnerEmail() {
        return _isSubscribedPartnerEmail;
    }

    public boolean isSubscribedVelmeVioNewsletter() {
        return _isSubscribedVelmeVioNewsletter;
    }

    public boolean isUnsubscribeFromAllEmails() {
        return _isUnsubscribeFromAllEmails;
    }

    public String getUnsubscribeFromAllEmailsReason() {
        return _unsubscribeFromAllEmailsReason;
    }

    public final int getReferredById() {
        return _referredById;
    }

    public final String getReferredByAffiliateName() {
        return _referredByAffiliateName;
    }

    public final String getReferredByStoreId() {
        return _referredByStoreId;
    }

    public final String getReferredByEmployeeId() {
        return _referredByEmployeeId;
    }

    public final String getReferringCustomerNumber() {
        return _referringCustomerNumber;
    }

    public final int getCampaignId() {
        return _campaignId;
    }

    public final String getCampaignName() {
        return _campaignName;
    }

    public final String getCampaignType() {
        return _campaignType;
    }

    public final String getGender() {
        return _gender;
    }

    /**
     * Returns the raw gender unless a usable context is given; with one, a null value or one
     * exactly equal to the R.string.unknown text (case-sensitive) becomes the
     * R.string.not_specified_english text. With a null or inactive context the result can be null.
     */
    public final String getGenderDisplay(final Context context) {
        String gender = getGender();

        if (context != null && !Utilities.isActivityInactive(context) &&
                (gender == null || gender.equals(context.getString(R.string.unknown)))) {
            gender = context.getString(R.string.not_specified_english);
        }

        return gender;
    }

    public final String getMaritalStatus() {
        return _maritalStatus;
    }

    public final boolean hasSeenQuestionnaire() {
        return _hasSeenQuestionnaire;
    }

    public final void setHasSeenQuestionnaire(final boolean hasSeenQuestionnaire) {
        _hasSeenQuestionnaire = hasSeenQuestionnaire;
    }

    public final boolean hasChildren() {
        return _hasChildren;
    }

    public final String getChildrenAgeRanges() {
        return _childrenAgeRanges;
    }

    public final void setAccountStatus(final int accountStatus) {
        _accountStatus = accountStatus;
    }

    public final void setCanAddPromoCode(final boolean canAddPromoCode) {
        _canAddPromoCode = canAddPromoCode;
    }

    public final void setCanAddTrial(final boolean canAddTrial) {
        _canAddTrial = canAddTrial;
    }

    public final void setCanBuyAccount(final boolean canBuyAccount) {
        _canBuyAccount = canBuyAccount;
    }

    public final void setCanSubscribeToChannels(final boolean canSubscribeToChannels) {
        _canSubscribeToChannels = canSubscribeToChannels;
    }

    /**
     * Copies only first name, id (from getIdentity), last name and user name; every other field
     * keeps its value. A null argument throws NullPointerException on the first call.
     */
    public final void setData(final Account data) {
        setFirstName(data.getFirstName());
        setId(data.getIdentity());
        setLastName(data.getLastName());
        setUserName(data.getUserName());
    }

    public final void setFirstName(final String name) {
        _firstName = name;
    }

    public final void setId(final int id) {
        _id = id;
    }

    public final void setLastName(final String name) {
        _lastName = name;
    }

    public final void setNeedsSubscriptionPlan(final boolean needs) {
        _needsSubscriptionPlan = needs;
    }

    public final void setNumberOfActiveReferrals(final int numberOfActiveReferrals) {
        _numberOfActiveReferrals = numberOfActiveReferrals;
    }

    public final void setNumberOfInvites(final int invites) {
        _numberOfInvites = invites;
    }

    public final void setNumberOfReferrals(final int referrals) {
        _numberOfReferrals = referrals;
    }

    public final void setPushNotificationsMyFeed(final boolean isPush) {
        _pushNotificationsMyFeed = isPush;
    }

    public final void setPushNotificationsNews(final boolean isPush) {
        _pushNotificationsNews = isPush;
    }

    public final void setPushNotificationsOn(final boolean isPush) {
        _pushNotificationsOn = isPush;
    }

    public final void setPushNotificationsTopSermons(final boolean isPush) {
        _pushNotificationsTopSermons = isPush;
    }

    public final void setPushNotificationsTrending(final boolean isPush) {
        _pushNotificationsTrending = isPush;
    }

    public final void setPushNotificationsVerseOfTheDay(final boolean isPush) {
        _pushNotificationsVerseOfTheDay = isPush;
    }

    public final void setReferralUrl(final String url) {
        _referralUrl = url;
    }

    /**
     * isPremiumAccount reads this field on every call, so a new status changes its answer at once.
     */
    public final void setStatus(final String status) {
        _status = status;
    }

    public final void setTimeZone(final String timeZone) {
        _timeZone = timeZone;
    }

    public final void setUserLinkedToFacebook(final boolean isLinked) {
        _userLinkedToFacebook = isLinked;
    }

    public final void setUserName(final String name) {
        _userName = name;
    }

    public final void setDayOfBirth(final int day) {
        _dayOfBirth = day;
    }

    public final void setMonthOfBirth(final int month) {
        _monthOfBirth = month;
    }

    public final void setYearOfBirth(final int year) {
        _yearOfBirth = year;
    }

    public final String getOldPassword() {
        return _oldPassword;
    }

    public final void setOldPassword(final String oldPassword) {
        _oldPassword = oldPassword;
    }

    public final String getPassword() {
        return _password;
    }

    /**
     * Stores the text as given; hasPassword still reports the separate HasPassword flag and is not
     * changed by this setter.
     */
    public final void setPassword(final String password) {
        _password = password;
    }

    public final void setReferredById(final int referredById) {
        _referredById = referredById;
    }

    public final void setReferredByAffiliateName(final String referredByAffiliateName) {
        _referredByAffiliateName = referredByAffiliateName;
    }

    public final void setReferredByStoreId(final String referredByStoreId) {
        _referredByStoreId = referredByStoreId;
    }

    public final void setReferredByEmployeeId(final String referredByEmployeeId) {
        _referredByEmployeeId = referredByEmployeeId;
    }

    public final void setReferringCustomerNumber(final String referringCustomerNumber) {
        _referringCustomerNumber = referringCustomerNumber;
    }

    public final void setCampaignId(final int campaignId) {
        _campaignId = campaignId;
    }

    public final void setCampaignName(final String campaignName) {
        _campaignName = campaignName;
    }

    public final void setCampaignType(final String campaignType) {
        _campaignType = campaignType;
    }

    public final void setGender(final String gender) {
        _gender = gender;
    }

    public final void setMaritalStatus(final String status) {
        _maritalStatus = status;
    }

    public final void setHasChildren(final boolean hasChildren) {
        _hasChildren = hasChildren;
    }

    public final void setChildrenAgeRanges(final String ranges) {
        _childrenAgeRanges = ranges;
    }

    public final String getAge() {
        return _age;
    }

    public final void setAge(final String age) {
        _age = age;
    }

    public final boolean shouldUpdateCategories() {
        return _shouldUpdateCategories;
    }

    public final void setShouldUpdateCategories(final boolean shouldUpdate) {
        _shouldUpdateCategories = shouldUpdate;
    }

    public void setIsSubscribedVelmeVioUpdates(final boolean isSubscribedVelmeVioUpdates) {
        _isSubscribedVelmeVioUpdates = isSubscribedVelmeVioUpdates;
    }

    public void setIsSubscribedPartnerEmail(final boolean isSubscribedPartnerEmail) {
        _isSubscribedPartnerEmail = isSubscribedPartnerEmail;
    }

    public void setIsSubscribedVelmeVioNewsletter(final boolean isSubscribedVelmeVioNewsletter) {
        _isSubscribedVelmeVioNewsletter = isSubscribedVelmeVioNewsletter;
    }

    public void setIsUnsubscribeFromAllEmails(final boolean isUnsubscribeFromAllEmails) {
        _isUnsubscribeFromAllEmails = isUnsubscribeFromAllEmails;
    }

    /**
     * The reason is independent of the UnsubscribeFromAllEmails flag: setting it does not set the
     * flag, and clearing the flag leaves an earlier reason in place.
     */
    public void setUnsubscribeFromAllEmailsReason(final String unsubscribeFromAllEmailsReason) {
        _unsubscribeFromAllEmailsReason = unsubscribeFromAllEmailsReason;
    }
}
