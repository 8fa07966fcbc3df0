// Stand-in for the Facebook Android SDK's CallbackManager (com.facebook), which is not served here.
// Behaviour here: the login stand-in starts no Facebook activity, so no activity result is ever Facebook's;
// onActivityResult answers false (not handled) for every result.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
                    return false;
                }
            };
        }
    }
}
