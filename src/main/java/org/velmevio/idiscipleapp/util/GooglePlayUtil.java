package org.velmevio.idiscipleapp.util;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Class defines utilities for Google Play Services.
 */
public final class GooglePlayUtil {

    /**
     * Private constructor to prevent class instances, since this class is just a
     * utility container.
     */
    private GooglePlayUtil() {
    } // end constructor()


    /**
     * The goal of this function is to:
     * 1. Inidicate if the device supports Google Play Services
     *
     * @param context caller's context
     * @return true if Google Play Services is available
     */
    public static boolean isGooglePlayServicesAvailable(final Context context) {
        // Define local fields
        int resultCode;

        // Get the current status of any Google Play Services
        resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        // Is Google Play Services unavailable?
        if (resultCode == ConnectionResult.SERVICE_INVALID
                || resultCode == ConnectionResult.SERVICE_MISSING
                || resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                || resultCode == ConnectionResult.SERVICE_DISABLED) {

            // Google Play Services is not available
            return false;
        } // end if

        // Google Play Services is available
        return true;
    } // end isGooglePlayServicesAvailable( )

} // end class
