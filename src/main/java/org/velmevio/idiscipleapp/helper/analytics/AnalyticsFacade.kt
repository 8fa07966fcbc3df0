/*
 * Sends app analytics calls out to separate helpers: Firebase for screen views, named events and
 * user properties, Facebook and Kochava for sign-up, Kochava for purchases, and a consumption
 * helper for item usage. The object keeps no state, and each method fetches its helper instance at
 * call time, so callers need nothing but a valid Context. Event parameters travel in a Bundle
 * under keys such as item_id, content_type and search_term. User properties are normalized before
 * sending: list fields become bracketed strings, and placeholder values become null.
 */
package org.velmevio.idiscipleapp.helper.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.android.billingclient.api.SkuDetails

import org.velmevio.idiscipleapp.models.ContentConsumptionEvent
import org.velmevio.idiscipleapp.models.User

object AnalyticsFacade {


    fun logScreenView(activity: Activity, screenName: String) {
        FirebaseAnalyticsHelper.getInstance().logScreenView(activity, screenName)
    }


    // EVENTS

    fun logLoginEvent(context: Context, eventName: String) {
        FirebaseAnalyticsHelper.getInstance().logEvent(context, eventName)
    }

    /**
     * Sign-up goes only to Facebook and Kochava, and no Firebase event is logged here.
     */
    fun logSignUpEvent(context: Context) {
        FacebookAnalyticsHelper.getInstance(context).measureRegistrationEmail()
        KochavaAnalyticsHelper.getInstance(context).trackSignUp()
    }

    fun logUpgradeEvent(context: Context, eventName: String) {
        FirebaseAnalyticsHelper.getInstance().logEvent(context, eventName)
    }

    /**
     * Logs end_checkout to Firebase first, then reports the purchase to Kochava using skuDetails.
     */
    fun logUpgradeTransaction(context: Context, valueMap: Map<String, Any>, skuDetails: SkuDetails) {
        logEndCheckout(context)
        // Kochava
        KochavaAnalyticsHelper.getInstance(context).trackPurchase(skuDetails)

    }


    fun logBeginCheckout(context: Context) {
        FirebaseAnalyticsHelper.getInstance().logEvent(context, "begin_checkout")
    }

    /**
     * Private, so end_checkout is only sent as part of logUpgradeTransaction, pairing with the
     * public logBeginCheckout.
     */
    private fun logEndCheckout(context: Context) {
        FirebaseAnalyticsHelper.getInstance().logEvent(context, "end_checkout")
    }

    fun logPersonalizationShown(context: Context) {
        FirebaseAnalyticsHelper.getInstance().logEvent(context, "personalization_shown")
    }

    fun logPersonalizationComplete(context: Context) {
        FirebaseAnalyticsHelper.getInstance().logEvent(context, "personalization_complete")
    }

    fun logApplicationConsumption(context: Context, itemId: Int) {
        // This overload has no event value, so it passes null as eventValue to the consumption
        // helper.
        ConsumptionAnalyticsHelper.logApplicationConsumption(context, itemId, null)
    }

    fun logApplicationConsumption(context: Context, itemId: Int, eventValue: String) {
        ConsumptionAnalyticsHelper.logApplicationConsumption(context, itemId, eventValue)
    }

    /**
     * Reports to the consumption helper and also to Firebase as select_content. A null contentType
     * is put into the Bundle as a null string.
     */
    fun logContentConsumption(context: Context, itemId: Int, contentType: String?) {
        ConsumptionAnalyticsHelper.logContentConsumption(context, itemId, contentType)
        val params = Bundle()
        params.putString("content_type", contentType)
        params.putInt("item_id", itemId)
        FirebaseAnalyticsHelper.getInstance().logEvent(context, "select_content", params)
    }

    fun logContentConsumption(context: Context, event: ContentConsumptionEvent) {
        ConsumptionAnalyticsHelper.logContentConsumption(context, event)
    }

    fun logGrowthPlanSubscribed(context: Context, slug: String) {
        val params = Bundle()
        params.putString("item_id", slug)
        FirebaseAnalyticsHelper.getInstance().logEvent(context, "growthplan_subscribed", params)
    }

    fun logGrowthPlanUnsubscribed(context: Context, slug: String) {
        val params = Bundle()
        params.putString("item_id", slug)
        FirebaseAnalyticsHelper.getInstance().logEvent(context, "growthplan_unsubscribed", params)
    }

    fun logGrowthPlanCompleted(context: Context, slug: String) {
        val params = Bundle()
        params.putString("item_id", slug)
        FirebaseAnalyticsHelper.getInstance().logEvent(context, "growthplan_post_complete", params)
    }

    /**
     * slug may be null, in which case item_id is put into the Bundle as null.
     */
    fun logDevotionalSubscribed(context: Context, slug: String?) {
        val params = Bundle()
        params.putString("item_id", slug)
        FirebaseAnalyticsHelper.getInstance().logEvent(context, "devotional_subscribed", params)
    }

    fun logDevotionalUnsubscribed(context: Context, slug: String?) {
        val params = Bundle()
        params.putString("item_id", slug)
        FirebaseAnalyticsHelper.getInstance().logEvent(context, "devotional_unsubscribed", params)
    }

    fun logSearch(context: Context, searchTerm: String) {
        val params = Bundle()
        params.putString("search_term", searchTerm)
        FirebaseAnalyticsHelper.getInstance().logEvent(context, "search", params)
    }

    fun logShare(context: Context, contentType: String) {
        val params = Bundle()
        params.putString("content_type", contentType)
        FirebaseAnalyticsHelper.getInstance().logEvent(context, "share", params)
    }





    // USER PROPERTIES

    fun logUserProperties(context: Context, user: User) {
        // Each property is sent to Firebase on its own. Null values come from the normalizing
        // helpers below.
        logUserProperty(context, "user_id", user.id.toString())
        logUserProperty(context, "user_language", user.languageId.toString())
        logUserProperty(context, "status", user.status)
        // Only the exact string "NA" yields "No", and any other value yields "Yes".
        logUserProperty(context, "has_children", if (user.childrenAgeRanges != "NA") "Yes" else "No")
        logUserProperty(context, "children_age_ranges", user.childrenAgeRanges)
        logUserProperty(context, "marital_status", user.maritalStatus)
        logUserProperty(context, "user_age", user.age)
        logUserProperty(context, "user_gender", user.gender)
        // Referral fields pass through getNullForZeroOrBlankOrNull, so "0", "-1" and "" become
        // null. referredById is turned into text first, so an id of 0 becomes "0" and then null.
        logUserProperty(context, "referred_by_affiliate", getNullForZeroOrBlankOrNull(user.referredByAffiliateName))
        logUserProperty(context, "referred_by_employee_id", getNullForZeroOrBlankOrNull(user.referredByEmployeeId))
        logUserProperty(context, "referred_by_id", getNullForZeroOrBlankOrNull(user.referredById.toString()))
        logUserProperty(context, "referred_by_store_id", getNullForZeroOrBlankOrNull(user.referredByStoreId))
        logUserProperty(context, "referring_cust_number", getNullForZeroOrBlankOrNull(user.referringCustomerNumber))
        // List fields become strings like "[3,8]", and an empty or null list becomes null.
        logUserProperty(context, "user_answers", getNullForZeroOrBlankOrNull(getStringForIntList(user.answers)))
        logUserProperty(context, "user_contributors", getNullForZeroOrBlankOrNull(getStringForIntList(user.contributors)))
        logUserProperty(context, "user_terms", getNullForZeroOrBlankOrNull(getStringForIntList(user.terms)))
    }

    private fun logUserProperty(context: Context, key: String, value: String?) {
        FirebaseAnalyticsHelper.getInstance().logUserProperty(context, key, value)
    }

    /**
     * Builds the string by appending each element, with a comma after every element except the
     * last, then adding the closing bracket. For example, [4,7,12] gives "[4,7,12]" and [5] gives
     * "[5]". A null or empty list gives null rather than "[]".
     */
    fun getStringForIntList(intList: List<Int>?): String? {
        return if (intList != null && !intList.isEmpty()) {
            val count = intList.size
            var commaDelimitedString = "["
            for (i in 0 until count) {
                commaDelimitedString += intList[i]
                if (i != intList.size - 1) {
                    commaDelimitedString += ","
                }
            }
            "$commaDelimitedString]"
        } else {
            null
        }
    }

    /**
     * Treats null, "0", "-1" and the empty string as absent and returns null. Every other value,
     * including a whitespace-only string such as " ", is returned unchanged.
     */
    fun getNullForZeroOrBlankOrNull(s: String?): String? {
        return if (s == null || s == "0" || s == "-1" || s == "") {
            null
        } else {
            s
        }
    }
}
