/*
 * Turns app links into NavigationCommand objects and then runs or forwards them.
 * navigateFromInternal accepts either a raw http(s) url or a bare path, builds a full app URI for
 * a path, and runs the resulting command in the current activity. navigate takes an already-built
 * Uri, opens the contact web view for the "contact" location, and otherwise forwards the command
 * to the launcher through NavigationHelper. Both parse through parseAndGetCommand, which picks a
 * command by path segment count, and then getCommand, which picks one by the first segment. A
 * static diagnostic flag, once set, makes both paths store the command in a static field instead
 * of acting on it.
 */
package org.velmevio.idiscipleapp.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.List;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.activity.fragment.SimpleWebViewActivity;
import org.velmevio.idiscipleapp.activity.main.IApplicationEventHandler;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.navigation.AuthorPageCommand;
import org.velmevio.idiscipleapp.helper.navigation.ChannelCommand;
import org.velmevio.idiscipleapp.helper.navigation.DevotionalCommand;
import org.velmevio.idiscipleapp.helper.navigation.ExternalCommand;
import org.velmevio.idiscipleapp.helper.navigation.FreeMoviesCommand;
import org.velmevio.idiscipleapp.helper.navigation.GrowthPlanCommand;
import org.velmevio.idiscipleapp.helper.navigation.InternalCommand;
import org.velmevio.idiscipleapp.helper.navigation.NavigationCommand;
import org.velmevio.idiscipleapp.helper.navigation.PostCommand;
import org.velmevio.idiscipleapp.helper.navigation.RadioChannelCommand;
import org.velmevio.idiscipleapp.helper.navigation.SignUpOfferCommand;
import org.velmevio.idiscipleapp.helper.navigation.WebCommand;
import org.velmevio.idiscipleapp.pattern.command.CommandException;

public final class AppNavigationHelper {
    private static final String TAG =
            "AppNavigationHelper";

    /**
     * The segment counts parseAndGetCommand distinguishes; four or more segments yield no command.
     */
    private static final int PATH_COUNT_1 = 1;
    private static final int PATH_COUNT_2 = 2;
    private static final int PATH_COUNT_3 = 3;
    /**
     * Process-wide and never reset in this class, so after setDiagMode every later navigation only
     * records its command.
     */
    private static      boolean     mIsDiagMode                 = false;
    /**
     * Last command recorded in diag mode and read back through getDiagLastCommand; it may be null
     * when a link did not parse.
     */
    private static      NavigationCommand    mNavigationCommand       = null;

    private AppNavigationHelper() {}

    public static void setDiagMode() {
        mIsDiagMode     = true;
    }

    public static NavigationCommand getDiagLastCommand() {
        return mNavigationCommand;
    }

    /**
     * A url starting with "http://" or "https://" runs as an external command. Any other value is taken as a path on
     * the app's own protocol and host. fcmId and touchOrder are set only on commands parsed from
     * such a path.
     */
    public static void navigateFromInternal(@NonNull final Activity activity,
                                            final IApplicationEventHandler applicationEventHandler,
                                            final @NonNull String url,
                                            final int fcmId,
                                            final String loadingSource,
                                            final int touchOrder,
                                            final int errorDialogId) {

        Log.d(TAG, "navigateFromInternal()");

        if (url == null || url.isEmpty())
            return;

        NavigationCommand command;

        if(AppNavigationHelper.isRawUrl(url))
            command = new ExternalCommand(url);
        else {
            // Attempt to create a URI object. If exception thrown, then show
            // an error dialog.
            String pathSecond = url;

            // "post/abc" becomes "/post/abc" before the protocol and host are prefixed. An empty
            // url has already returned above.
            if (pathSecond.charAt(0) != '/') {
                pathSecond = "/" + pathSecond;
            }

            Uri uri = null;

            final String fullPath =
                    activity.getString(R.string.velmeVioProtocol) + "://" +
                            activity.getString(R.string.velmeVioDeviceServices) + pathSecond;

            // Create a URI object. If exception, just show an error dialog.
            try {
                uri = Uri.parse(fullPath);
            } catch (Throwable ex) {
                ex.printStackTrace();
                Log.e(TAG, "Exception thrown creating uri for reason:" + ex.getMessage());
                Utilities.showErrorDialog(errorDialogId, activity);
                return;
            }

            // Get a command. A null command means the link was not valid; no
            // error is displayed in that case.
            command = parseAndGetCommand(activity, uri, loadingSource);

            // Set additional data for tracking.
            if(command != null) {
                command.setPostLoadingSourceId(fcmId);
                command.setDisplayOrder(touchOrder);
            }
        }

        // Called even with a null command so that diag mode can record it; outside diag mode a
        // null command does nothing.
        navigateImmediate(activity, applicationEventHandler, command);
    }

    /**
     * Unlike navigateFromInternal, this never runs the command in place: it either opens the
     * contact page or hands the command to the launcher.
     */
    public static void navigate(@NonNull final Activity activity,
                                @NonNull final Uri uri,
                                final String loadingSource) {

        // Get a command. A null command means the link was not valid; no
        // error is displayed in that case.
        NavigationCommand command = parseAndGetCommand(activity, uri, loadingSource);

        if(command == null)
            return;

        // First, check to see if we should navigate to a location.
        if(navigateToWebLocation(activity, command, uri))
            return;

        navigateToDetail(activity, command);
    }

    /**
     * Dispatches by segment count. One segment becomes an InternalCommand for that section, except
     * "freemovie" and "goto_web", which go to getCommand; "choosesubscription" is renamed to
     * "upgrade" first. Two segments give section and params. Three segments ignore the middle one
     * and need an integer last one: "radio/station/42" gives intParams 42, while "radio/station/x"
     * returns null. No segments mean the feed, and four or more leave section null, so no command
     * is built.
     */
    private static NavigationCommand parseAndGetCommand(final Activity activity,
                                                        final Uri uri,
                                                        final String loadingSource) {

        if(uri == null)
            return null;

        final List<String> pathSegments = uri.getPathSegments();
        String section = null;
        String params = null;
        int intParams = 0;
        NavigationCommand command = null;

        if(pathSegments.size() == PATH_COUNT_1) {
            // Lower-casing makes sections and params case-insensitive: "Post/ABC" resolves like
            // "post/abc" and passes "abc" onward.
            section = pathSegments.get(0).toLowerCase();

            if (section.equals("choosesubscription"))
                section = "upgrade";

            if (section.equals("freemovie") || section.equals("goto_web")) {
                // Handled below by getCommand using the section.
            } else {
                command = new InternalCommand(section);
                section = null;
            }
        } else if(pathSegments.size() == PATH_COUNT_2) {
            section = pathSegments.get(0).toLowerCase();
            params = pathSegments.get(1).toLowerCase();
        } else if(pathSegments.size() == PATH_COUNT_3) {
            section = pathSegments.get(0).toLowerCase();
            params = pathSegments.get(2).toLowerCase();

            try {
                intParams = Integer.parseInt(params);
            } catch (Exception ex) {
                ex.printStackTrace();
                return null;
            }

            // params is cleared here, so for a three-segment path every section other than radio
            // receives null params.
            params = null;
        } else if(pathSegments.size() == 0) {
            // An empty path goes to the feed.
            command = new InternalCommand("feed");
        }

        // Commands built above, including the feed and one-segment internal commands, skip
        // getCommand and so are never given the loading source.
        if(command == null)
            command = getCommand(activity, uri, loadingSource, section, params, intParams);

        return command;
    }

    /**
     * Maps a section to its command and tags it with the loading source; an unknown section
     * returns null untagged. Only "radio" reads intParams, and the remaining sections that take an
     * argument read params.
     */
    private static NavigationCommand getCommand(final Activity activity,
                                                @NonNull final Uri uri,
                                                final String loadingSource,
                                                final String section,
                                                final String params,
                                                final int intParams) {

        if(section == null)
            return null;

        final String host = uri.getAuthority();
        NavigationCommand command;

        switch (section) {
            case "radio":
                Log.d(TAG, "Run radio command.");
                command = new RadioChannelCommand(intParams);
                break;

            case "devotional":
                Log.d(TAG, "Run devotional command.");
                command = new DevotionalCommand(params);
                break;

            case "sermon":
                Log.d(TAG, "Run post command configured as a sermon.");
                // Builds the same PostCommand as "post" but also passes the overflow action id.
                command = new PostCommand(params, R.id.action_overflow);
                break;

            case "post":
            case "verse":
                Log.d(TAG, "Run post command.");
                command = new PostCommand(params);
                break;

            case "contentproviders":
                Log.d(TAG, "Run author command.");
                command = new AuthorPageCommand(activity, params, true);
                break;

            case "account":
                Log.d(TAG, "Goto My Profile page.");
                command = new InternalCommand(section);
                break;

            case "freemovie":
                Log.d(TAG, "Run Free Movies command");
                command = new FreeMoviesCommand();
                break;

            case "signup":
                // If the user is already a premium member, go directly to the feed.
                if(UserProfileController.getUserInstance().isPremiumAccount()) {
                    command = new InternalCommand("feed");
                    break;
                }

                Log.d(TAG, "Show signup offer");
                String sku = uri.getQueryParameter("sku");
                // Takes the uri host with its port, the second path segment and the "sku" query
                // parameter, which may be null.
                command = new SignUpOfferCommand(host, params, sku);
                break;

            case "channel":
                Log.d(TAG, "Run channel command.");
                command = new ChannelCommand(params);
                break;

            case "goto_web":
                Log.d(TAG, "Navigating to webite");
                // url is null when the query parameter is absent, and it is passed to WebCommand
                // unchanged.
                String url = uri.getQueryParameter("url");
                command = new WebCommand(url);
                break;

            case "growthplan":
                Log.d(TAG, "Run growth plan command.");
                command = new GrowthPlanCommand(params);
                break;

            default:
                return null;
        }

        /** Set the loading source so it can be tracked by the app. */
        command.setPostLoadingSource(loadingSource);
        return command;
    }

    /**
     * Handles only an InternalCommand whose location is "contact". That command opens
     * SimpleWebViewActivity on the full original URI, with a close button and without bottom
     * navigation or membership buttons, and returns true so navigate stops. Every other command
     * returns false and goes on to navigateToDetail.
     */
    private static boolean navigateToWebLocation(final Activity activity,
                                                 @NonNull final NavigationCommand command,
                                                 @NonNull final Uri uri) {

        if(!(command instanceof InternalCommand))
            return false;

        final InternalCommand internalCommand = (InternalCommand) command;
        final String location = internalCommand.getLocation();
        Intent intent;

        if(location.equals("contact")) {
            intent = new Intent(activity, SimpleWebViewActivity.class);
            intent.putExtra("EXTRA_URL", uri.toString());
            intent.putExtra("EXTRA_TITLE", activity.getString(R.string.support_title_contact_us));
            intent.putExtra("EXTRA_HAS_BOTTOM_NAV", false);
            intent.putExtra("EXTRA_HAS_CLOSE_BUTTON", true);
            intent.putExtra("EXTRA_HAS_MEMBERSHIP_BUTTONS", false);
            activity.startActivity(intent);
            return true;
        }

        return false;
    }

    private static boolean isRawUrl(@NonNull final String url) {
        // Matches only an http or https scheme, so "post/http-intro" stays an internal path.
        return url.startsWith("http://") || url.startsWith("https://");
    }

    /**
     * Forwards to the launcher rather than acting in the current screen, which is how this differs
     * from navigateImmediate.
     */
    private static void navigateToDetail(@NonNull final Context activity,
                                         @NonNull final NavigationCommand command) {
        if(!mIsDiagMode)
            NavigationHelper.getInstance().forwardToLauncherWithIntent(activity, command);
        else {
            mNavigationCommand = command;
        }
    }

    private static void navigateImmediate(final Activity activity,
                                          final IApplicationEventHandler applicationEventHandler,
                                          final NavigationCommand command) {
        Log.d(TAG, "navigateImmediate()");

        // The diag check comes before the null check, so a failed parse is recorded as null.
        if(mIsDiagMode) {
            mNavigationCommand = command;
            return;
        }

        if(command == null)
            return;

        // Internal commands change the app section through the handler instead of executing, and
        // nothing happens if the handler or the location is null. Other commands execute against
        // the activity, and a CommandException from them is only logged.
        if (command instanceof InternalCommand) {
            InternalCommand internalCommand = (InternalCommand) command;
            String speed = internalCommand.getLocation();
            Log.d(TAG, "Go to internal place=" + speed);

            if (speed != null && applicationEventHandler != null) {
                // Force the App section to change
                applicationEventHandler.onAppSectionSelected(speed);
            }
        } else {
            Log.d(TAG, "Run command." + command.getClass().getSimpleName());

            try {
                command.execute(activity);
            } catch (CommandException ce) {
                Log.e(TAG, "onResume(): command execution failed for reason:" + ce.getLocalizedMessage());
                ce.printStackTrace();
            }
        }
    }
}
