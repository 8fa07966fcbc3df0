/*
 * Keeps one process-wide current authentication controller in static fields and creates
 * implementations on demand, each bound to the Activity passed in. The Facebook, iDisciple and
 * free getters build a controller only while none is current, so afterwards they return the
 * existing one whatever its kind; resetControllers or setController must run before switching. The
 * share getter keeps its own instance and leaves the current controller alone, while
 * re-authentication always replaces it.
 */
package org.velmevio.idiscipleapp.controllers;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import org.velmevio.idiscipleapp.controllers.impl.FacebookController;
import org.velmevio.idiscipleapp.controllers.impl.FreeAuthenticationController;
import org.velmevio.idiscipleapp.controllers.impl.VelmeVioAuthenticationController;
import org.velmevio.idiscipleapp.controllers.impl.ReAuthenticationController;

public final class AuthenticationControllerFactory {

    private static final String TAG = "AuthenticationControllerFactory";

    /**
     * Shared by every getter; while it is non-null, the login getters cannot create a different
     * kind of controller.
     */
    private static IAuthenticationController currentController = null;
    private static IAuthenticationController facebookController = null;
    private static IAuthenticationController freeController = null;
    private static IAuthenticationController velmeVioController = null;
    private static IAuthenticationController facebookShareController = null;

    private AuthenticationControllerFactory() {
        currentController = null;
    }

    /**
     * Clears all cached controllers so the next getter call builds a new one with the Activity it
     * is given.
     */
    public static void resetControllers() {
        Log.d(TAG, "resetControllers()");
        currentController = null;
        facebookController = null;
        facebookShareController = null;
        freeController = null;
        velmeVioController = null;
    }

    public static IAuthenticationController getCurrentController() {
        Log.d(TAG, "getCurrentController()");
        return currentController;
    }


    public static void setController(final IAuthenticationController theController) {
        Log.d(TAG, "setController():" + theController);

        currentController = theController;
    }

    /**
     * Example: after getFreeController has run, this returns that free controller, not a Facebook
     * one.
     */
    public static IAuthenticationController getFacebookController(final Activity theActivity, final Bundle bundle) {
        if (getCurrentController() == null) {
            currentController = facebookController = new FacebookController(theActivity);
        }
        return getCurrentController();
    }

    /**
     * Reuses the login Facebook controller when one exists, otherwise lazily creates a separate
     * one that never becomes current.
     */
    public static IAuthenticationController getFacebookShareController(final Activity theActivity, final Bundle bundle) {
        if (facebookController != null) {
            return facebookController;
        }

        if (facebookShareController == null) {
            facebookShareController = new FacebookController(theActivity);
        }

        return facebookShareController;
    }


    public static IAuthenticationController getiDiscipleController(final Activity theActivity, final Bundle theBundle) {
        if (getCurrentController() == null) {
            currentController = velmeVioController = new VelmeVioAuthenticationController(theActivity, theBundle);
        }
        return getCurrentController();
    }

    public static IAuthenticationController getFreeController(final Activity theActivity, final Bundle theBundle) {
        if (getCurrentController() == null) {
            currentController = freeController = new FreeAuthenticationController(theActivity, theBundle);
        }
        return getCurrentController();
    }

    /**
     * Unlike the other getters, always builds a new controller and makes it current, discarding
     * the previous one.
     */
    public static IAuthenticationController getReAuthenticationController(final Activity activity, final Bundle bundle) {
        currentController = new ReAuthenticationController(activity, bundle);
        return currentController;
    }
}
