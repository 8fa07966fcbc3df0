/*
 * Serves remote-config strings from a caller-supplied map, used when Google Play Services are
 * unavailable. Lookups return null until a map is set, and also for absent keys.
 */
package org.velmevio.idiscipleapp.util.firebase;

import java.util.HashMap;

public class DefaultValueConfigProvider implements IRemoteConfigProvider {
   private HashMap<String, String> mStringHashMap;

   @Override
   public final String getString(final String propertyName) {
      if (mStringHashMap != null) {
         return mStringHashMap.get(propertyName);
      }

      return null;
   }

   public void setStringHashMap(final HashMap<String, String> stringHashMap) {
      mStringHashMap = stringHashMap;
   }

   @Override
   public final boolean isMock() {
      return false;
   }
}
