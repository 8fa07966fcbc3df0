/*
 * Opens a web address in whatever app handles a view intent, adding the https scheme first.
 */
package org.velmevio.idiscipleapp.helper.navigation

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log

import java.io.Serializable

import org.velmevio.idiscipleapp.pattern.command.CommandException

class WebCommand(private val url: String) : NavigationCommand(), Serializable {

    private val TAG = WebCommand::class.java.simpleName

    @Throws(CommandException::class)
    override fun execute(activity: Activity) {
        Log.d(TAG, "Navigating to web location:" + url)
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://$url")))
    }

}
