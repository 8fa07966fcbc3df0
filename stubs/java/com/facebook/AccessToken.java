// Stand-in for the Facebook Android SDK's AccessToken (com.facebook), which is not served here.
// Behaviour here: a plain value around a token string. Sign-in never succeeds on this host, so no token is ever
// issued by the stand-ins.
package com.facebook;

public final class AccessToken {
    private final String mToken;

    public AccessToken(final String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
