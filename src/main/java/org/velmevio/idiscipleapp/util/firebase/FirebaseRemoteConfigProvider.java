/*
 * Reads each string straight from the shared FirebaseRemoteConfig instance, so it returns whatever
 * values were last activated there.
 */
package org.velmevio.idiscipleapp.util.firebase;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class FirebaseRemoteConfigProvider implements IRemoteConfigProvider {
   @Override
   public final String getString(final String propertyName) {
      return FirebaseRemoteConfig.getInstance().getString(propertyName);
   }

   @Override
   public final boolean isMock() {
      return false;
   }
}
