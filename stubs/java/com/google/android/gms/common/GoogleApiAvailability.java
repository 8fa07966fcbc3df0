// Stand-in for Google Play services' GoogleApiAvailability (com.google.android.gms.common, play-services-base),
// which is not served here. ConnectionResult comes from the real play-services-basement.
// Behaviour here: answers ConnectionResult.SUCCESS. The Play-services features the app asks about (Firebase Remote
// Config, instance id, job dispatcher) are all stand-ins in this build that work without a device service, so from
// the app's point of view they are available: remote config then answers from the app's own res/xml defaults.
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(final Context context) {
        return ConnectionResult.SUCCESS;
    }
}
