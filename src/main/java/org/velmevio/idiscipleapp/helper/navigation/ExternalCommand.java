package org.velmevio.idiscipleapp.helper.navigation;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import org.velmevio.idiscipleapp.pattern.command.CommandException;

/**
 *  A command class to handle external URLs.
 *  Apps should just assume that the link is valid. We're going to check for basics.
 *
 */
public class ExternalCommand extends NavigationCommand {

    private String TAG = ExternalCommand.class.getSimpleName();
    private final String mUrl;

    public ExternalCommand(final String url) {
        mUrl = url;
    }

    /**
     * Only URLUtil.isValidUrl is checked. A null or empty URL fails the check and goes to
     * handleError. Any URL that passes is handed to whatever app handles ACTION_VIEW.
     */
    @Override
    public final void execute( final Activity activity ) throws CommandException {
        if (!URLUtil.isValidUrl(mUrl)) {
            handleError();
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
            try {
                activity.startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                handleError();
            }
        }
    }

}
