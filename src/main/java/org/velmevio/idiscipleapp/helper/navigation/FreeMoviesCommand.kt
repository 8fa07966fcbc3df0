/*
 * Sends the user to the Christian Cinema app with a freshly requested account device token.
 * execute asks AccountCreateDeviceTokenViewModel for a token through a listener. On success, the
 * listener builds a Firebase dynamic link carrying the token and starts a view intent. On failure,
 * it shows an error dialog. The activity is kept in a field so the error callback can reach it.
 */
package org.velmevio.idiscipleapp.helper.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log

import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

import org.velmevio.idiscipleapp.R
import org.velmevio.idiscipleapp.Utilities
import org.velmevio.idiscipleapp.models.AccountDeviceToken
import org.velmevio.idiscipleapp.models.AccountDeviceTokenRequest
import org.velmevio.idiscipleapp.pattern.command.CommandException
import org.velmevio.idiscipleapp.pattern.mvvm.DataRequest
import org.velmevio.idiscipleapp.pattern.mvvm.IDataListener
import org.velmevio.idiscipleapp.util.ErrorUtil
import org.velmevio.idiscipleapp.viewModel.AccountCreateDeviceTokenViewModel

class FreeMoviesCommand : NavigationCommand() {

    /**
     * Marked transient so the Activity is left out when the command is serialized. It is set at
     * the start of execute, before any callback reads it.
     */
    @Transient
    private var mActivity: Activity? = null

    private val TAG = FreeMoviesCommand::class.java.simpleName

    /**
     * This package is passed to the dynamic link's Android parameters so the link targets that
     * app.
     */
    private val christianCinemaPackageName = "com.christiancinema.christiancinema_an"

    @Throws(CommandException::class)
    override fun execute(activity: Activity) {
        mActivity = activity
        AccountCreateDeviceTokenViewModel().getData(activity, DataRequest("Failure getting page", AccountDeviceTokenRequest(600), object : IDataListener<AccountDeviceToken> {
            override fun onData(token: AccountDeviceToken) {
                linkToChristianCinema(activity, token.token)
            }

            override fun onError(errorMessage: String, errorCode: Int) {
                if (errorCode == -2) {
                    // show modal for no connectivity error
                    Utilities.showNetworkErrorDialog(errorMessage, mActivity)
                } else {
                    // Any error code other than -2 shows the account token service error string
                    // together with the returned message.
                    ErrorUtil.showErrorDialog(mActivity, R.string.account_token_web_service_error, errorMessage)
                }
            }
        }))
    }

    // Opens a Firebase dynamic link carrying the device token, targeted at the Christian Cinema app
    private fun linkToChristianCinema(activity: Activity, deviceToken: String) {
        Log.d(TAG, "Linking to CC App")
        // The link is the string-resource prefix plus "?device_token=" and the token, and the same
        // prefix serves as the domain prefix. For prefix P and token abc, the link is
        // P?device_token=abc.
        val dynamicLink = FirebaseDynamicLinks.getInstance().createDynamicLink()
            .setLink(Uri.parse(getUriDomainPrefix(activity) + "?device_token=" + deviceToken))
            .setDomainUriPrefix(getUriDomainPrefix(activity))
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder(christianCinemaPackageName).build())
            .buildDynamicLink()

        val uri = dynamicLink.uri
        activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
    }

    private fun getUriDomainPrefix(activity: Activity): String {
        return activity.getString(R.string.cc_dynamic_link_uri_prefix)
    }

}
