/*
 * Turns a navigation command string into a NavigationCommand and hands it to LaunchActivity.
 * navigate parses the string as a URI and picks a branch by its host: "inbox", "verse" or "goto".
 * For "goto", getGotoCommand reads the "loc" and "url" query parameters. The finished command gets
 * the post loading source and goes to forwardToLauncherWithIntent. In diagnostic mode that method
 * only stores the command. Otherwise it queues the command as the startup command when no user is
 * logged in, and then restarts LaunchActivity in a cleared task.
 */
package org.velmevio.idiscipleapp.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.List;

import org.velmevio.idiscipleapp.activity.LaunchActivity;
import org.velmevio.idiscipleapp.controllers.UserProfileController;
import org.velmevio.idiscipleapp.helper.navigation.AuthorPageCommand;
import org.velmevio.idiscipleapp.helper.navigation.ChannelCommand;
import org.velmevio.idiscipleapp.helper.navigation.DevotionalCommand;
import org.velmevio.idiscipleapp.helper.navigation.ExternalCommand;
import org.velmevio.idiscipleapp.helper.navigation.GrowthPlanCommand;
import org.velmevio.idiscipleapp.helper.navigation.INavigationHandler;
import org.velmevio.idiscipleapp.helper.navigation.InboxDetailCommand;
import org.velmevio.idiscipleapp.helper.navigation.InternalCommand;
import org.velmevio.idiscipleapp.helper.navigation.NavigationCommand;
import org.velmevio.idiscipleapp.helper.navigation.PostCommand;
import org.velmevio.idiscipleapp.pattern.command.CommandQueue;

public class NavigationHelper implements INavigationHandler {
  /**
   * Shared instance, created on first use by getInstance and never replaced afterwards.
   */
  private static NavigationHelper sNavigationHelper;
  private final static String CMD_INBOX = "inbox";
  private final static String CMD_VERSE = "verse";
  private final static String CMD_CHANNEL = "channel";
  private final static String CMD_CONTENT = "content";
  private final static String CMD_GOTO = "goto";
  private final static String CMD_EXTERNAL = "external";
  private final static String CMD_DEVOTIONAL = "devotional";
  private final static String CMD_INTERNAL = "internal";
  private final static String CMD_GROWTHPLAN = "growthplan";
  private final static String CMD_GROWTHPLAN_OVERVIEW = "growthplans";
  private final static String CMD_AUTHOR = "contentproviders";

  private final static String EXTERNAL = "1";

  private final static String TAG = NavigationHelper.class.getSimpleName();

  // diagnostic
  private NavigationCommand mLastCommand;
  /**
   * Once setIsDiagMode is called it stays true, because no method here resets it.
   */
  private boolean mIsDiagMode;

  /**
   * The unlocked null check is only a fast path; init checks again under the class lock, so only
   * one instance is ever created.
   */
  public static NavigationHelper getInstance() {
    if (sNavigationHelper == null) {
      init();
    }
    return sNavigationHelper;
  }


  private static synchronized NavigationHelper init() {
    if (sNavigationHelper == null) {
      sNavigationHelper = new NavigationHelper();
    }
    return sNavigationHelper;
  }

  // diagnostics
  public final NavigationCommand getDiagLastCommand() {
    // last command saved in diagnostic mode
    return mLastCommand;
  }

  /**
   * After this call, forwardToLauncherWithIntent only records each command in mLastCommand and
   * starts no activity.
   */
  public final void setIsDiagMode() {
    mIsDiagMode = true;
  }

  @SuppressWarnings("WeakerAccess")
  public final void navigate(final Activity activity,
                             final String command,
                             final int arrivalTrackingId,
                             final String postLoadingSource) throws HelperException {
    Log.d(TAG, "navigate():command=" + command);
    if (command == null) {
      Log.e(TAG, "navigate(): command is null. Aborting.");
      throw new HelperException("Null command.");
    }

    NavigationCommand cmd = null;
    Uri commandUri = Uri.parse(command);
    String location = commandUri.getQueryParameter("loc");
    String commandType = commandUri.getHost();

    // A null host becomes "" because switching on a null String throws NullPointerException; ""
    // falls to default and leaves cmd null.
    switch (commandType == null ? "" : commandType) {

      case CMD_INBOX:
        Log.d(TAG, "Processing as inbox command.");
        cmd = getInboxCommand(arrivalTrackingId);
        break;

      case CMD_VERSE:
        Log.d(TAG, "Processing as verse command command.");
        // The "url" query parameter is passed as the post id, so a missing parameter gives a
        // PostCommand built with null.
        cmd = getVerseCommand(commandUri.getQueryParameter("url"));
        break;

      case CMD_GOTO:
        Log.d(TAG, "Processing as goto command.");
        cmd = getGotoCommand(activity, commandUri, location);
        break;

      default:
        // error. invalid command
        break;

    }
    // Reached both for an unknown host and for a goto URI that getGotoCommand could not resolve.
    if (cmd == null) {
      Log.e(TAG, "navigate(): invalid command. Aborting.");
      throw new HelperException("Invalid command: " + command);
    }
    // Set before forwarding so the source travels with the command inside the intent extra.
    cmd.setPostLoadingSource(postLoadingSource);
    forwardToLauncherWithIntent(activity, cmd);
  }

  private NavigationCommand getInboxCommand(final int arrivalTrackingId) {
    return new InboxDetailCommand(arrivalTrackingId);
  }

  private NavigationCommand getVerseCommand(final String urlContentPostId) {
    return new PostCommand(urlContentPostId);
  }

  private NavigationCommand getGotoCommand(final Activity activity, final Uri commandUri, final String locationParm) {

    NavigationCommand cmd = null;
    // Counts distinct parameter names, not values, so a repeated "loc" still counts as one.
    int parmCount = commandUri.getQueryParameterNames().size();

    if (parmCount == 1) {
      // there is only 'loc' parm
      // means loc is the destination itself
      cmd = new InternalCommand(locationParm);

    } else {
      // destination must be parsed at 'url'
      switch (locationParm == null ? "" : locationParm) {

        // Any "loc" value without a case here leaves cmd null, so navigate throws.
        case CMD_EXTERNAL:
          Log.d(TAG, "Processing as external goto command.");
          String urlExternal = commandUri.getQueryParameter("url");
          cmd = new ExternalCommand(urlExternal);
          break;

        case CMD_INTERNAL:
          Log.d(TAG, "Processing as internal goto command.");
          String urlInternal = commandUri.getQueryParameter("url"); // type/ID
          // A missing url is parsed as "", which has no path segments, so the size check below
          // fails and null is returned.
          Uri locationUri = Uri.parse(urlInternal == null ? "" : urlInternal);
          List<String> locationParms = locationUri.getPathSegments();
          // For url "devotional/42" the segments are ["devotional", "42"], which yields
          // DevotionalCommand("42"); "/devotional/42" gives the same two segments.
          if (locationParms.size() == 2) {
            String location = locationParms.get(0);
            String postId = locationParms.get(1);
            switch (location) {
              case CMD_DEVOTIONAL:
                Log.d(TAG, "Run devotional command.");
                cmd = new DevotionalCommand(postId);
                break;
              case CMD_GROWTHPLAN:
                Log.d(TAG, "Run growth plan command.");
                cmd = new GrowthPlanCommand(postId);
                break;
              case CMD_CHANNEL:
                Log.d(TAG, "Run channel command.");
                cmd = new ChannelCommand(postId);
                break;
              case CMD_AUTHOR:
                Log.d(TAG, "Run author command.");
                cmd = new AuthorPageCommand(activity, postId, true);
                break;
              default:
                // An unknown type returns at once instead of breaking out with a null cmd; both
                // paths end in navigate throwing.
                return null;
            }
          } else {
            // log error
            Log.e(TAG, "Invalid command string:" + locationParm);
            return null;
          }
          break;

        case CMD_GROWTHPLAN_OVERVIEW:
          Log.d(TAG, "Processing as growth plan overview goto command.");
          // A null id marks the overview rather than one specific plan.
          cmd = new GrowthPlanCommand(null);
          break;

        case CMD_CONTENT:
          Log.d(TAG, "Processing as post goto command.");
          // This branch reads the "post" parameter, not "url" as the other goto branches do.
          String postId = commandUri.getQueryParameter("post");
          cmd = new PostCommand(postId);
          break;
      }
    }
    return cmd;
  }

  final void forwardToLauncherWithIntent(final Context launchingActivity, NavigationCommand command) {
    Log.d(TAG, "processCommand()");

    // Diagnostic mode returns before the login check, so nothing is queued and no activity starts.
    if (mIsDiagMode) {
      // diagnostic mode. just save command then exit
      mLastCommand = command;
      return;
    }

    // The command is still forwarded below even when it is queued here, so LaunchActivity starts
    // in both cases.
    if (!UserProfileController.isLoggedIn()){
      // not logged in yet: keep the command as the startup command
      CommandQueue.getInstance().setStartupCommand(command);
    }

    Intent launchIntent = new Intent(launchingActivity, LaunchActivity.class);
    // NEW_TASK is required when the context is not an Activity. Together with CLEAR_TASK, it
    // discards the existing task so LaunchActivity becomes its root.
    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

    // Internal commands send only their location string under "INTERNAL_PLACE"; every other
    // command is put into the intent whole, under the command key.
    if (command instanceof InternalCommand) {
      Log.d(TAG, "forwardToLauncherWithIntent():forwarding to internal location.");
      InternalCommand iCmd = (InternalCommand) command;
      launchIntent.putExtra("INTERNAL_PLACE", iCmd.getLocation());
    } else {
      Log.d(TAG, "forwardToLauncherWithIntent():forwarding to Launch with a command.");
      launchIntent.putExtra("org.velmevio.navigationHelper.command", command);
    }

    launchingActivity.startActivity(launchIntent);
  }

}
