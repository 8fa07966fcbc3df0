// Stand-in for Firebase Remote Config's FirebaseRemoteConfigSettings (com.google.firebase.remoteconfig, pre-20 API),
// which is not served here. Behaviour here: a plain value holding the developer-mode flag (off by default).
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private final boolean mDeveloperModeEnabled;

    private FirebaseRemoteConfigSettings(final Builder builder) {
        mDeveloperModeEnabled = builder.mDeveloperModeEnabled;
    }

    public boolean isDeveloperModeEnabled() {
        return mDeveloperModeEnabled;
    }

    public static class Builder {
        private boolean mDeveloperModeEnabled;

        public Builder setDeveloperModeEnabled(final boolean enabled) {
            mDeveloperModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
