// Stand-in for the Facebook Android SDK's LoginResult (com.facebook.login), which is not served here.
// Behaviour here: a plain value around the access token of a sign-in; sign-in never succeeds on this host, so the
// stand-ins never create one.
package com.facebook.login;

import com.facebook.AccessToken;

public class LoginResult {
    private final AccessToken mAccessToken;

    public LoginResult(final AccessToken accessToken) {
        mAccessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return mAccessToken;
    }
}
