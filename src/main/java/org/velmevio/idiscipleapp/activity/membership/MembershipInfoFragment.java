/*
 * Loads the membership info page, whose slug comes from Remote Config with a string resource as
 * its default. loadUrl passes the defaults map with the fetch request; in the callback the slug is
 * turned into a URL by getURLForSlug and loaded. When that URL is null an error dialog is shown
 * and the failure is logged instead.
 */
package org.velmevio.idiscipleapp.activity.membership;

import android.util.Log;

import java.util.HashMap;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.Utilities;
import org.velmevio.idiscipleapp.util.firebase.RemoteConfigSingleton;

/**
 * Membership Info - Fragment to show info on membership benefits
 */
public class MembershipInfoFragment extends MembershipFragment {
    private String TAG = MembershipInfoFragment.class.getSimpleName();

    public MembershipInfoFragment() {
    }

    public static MembershipInfoFragment newInstance() {
        return new MembershipInfoFragment();
    }

    @Override
    protected final void loadUrl() {
        HashMap<String, String> configDefaultsMap = new HashMap<>();
        // The default is keyed by the same config key that is read later, so that key has a value
        // even when the fetched config lacks it.
        configDefaultsMap.put(getString(R.string.remote_config_membership_info_url), getString(R.string.remote_config_membership_info_url_default));

        RemoteConfigSingleton.getInstance(getBaseContext()).fetchConfig(getBaseContext(), remoteConfig -> {
            // This runs in the fetch callback, so the page loads only after the config request
            // reports back.
            String urlSlug = remoteConfig.getString(getBaseContext().getString(R.string.remote_config_membership_info_url));
            String url = getURLForSlug(urlSlug);

            // A null URL ends the load here with an error dialog, so loadPage never receives null.
            if (url == null) {
                Utilities.showErrorDialog(getBaseContext().getString(R.string.iap_error_unable_to_load_upgrade_info_page), getBaseContext());
                Log.e(TAG, "loadUrl(): Unable to load page: Null slug.");
                return;
            }

            loadPage(url);
        }, configDefaultsMap);
    }
}
