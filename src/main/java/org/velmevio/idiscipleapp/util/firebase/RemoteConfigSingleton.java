/*
 * Decides where the app's remote config strings come from and delivers a provider to an
 * OnFetchedListener. The single instance is created on the first getInstance call, which sets
 * Firebase developer mode from the device-services string and loads XML defaults. fetchConfig then
 * prefers a mock provider, next a Firebase fetch when Google Play Services are available, and
 * otherwise a DefaultValueConfigProvider over the caller's map. On a failed Firebase fetch the
 * listener is not called at all.
 */
package org.velmevio.idiscipleapp.util.firebase;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.HashMap;

import org.velmevio.idiscipleapp.R;
import org.velmevio.idiscipleapp.util.GooglePlayUtil;

public final class RemoteConfigSingleton {
   private static final String TAG = RemoteConfigSingleton.class.getSimpleName();

   /**
    * Cache expiration of one hour; developer mode uses no caching.
    */
   private static final int CACHE_TIME_IN_SECONDS = (60 * 60 * 1);

   private static RemoteConfigSingleton sInstance;

   private FirebaseRemoteConfig mFirebaseRemoteConfig;
   private IRemoteConfigProvider mRemoteConfigProvider;

   /**
    * Swapping in a provider whose isMock returns true makes fetchConfig hand that provider out
    * directly, without fetching.
    */
   public void setRemoteConfigProvider(final IRemoteConfigProvider remoteConfigProvider) {
      mRemoteConfigProvider = remoteConfigProvider;
   }



   private RemoteConfigSingleton(final Context context) {
      mRemoteConfigProvider = new FirebaseRemoteConfigProvider();

      mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

      setDeveloperMode(context);

      setDefaults();
   }



   /**
    * The context is read only on the first call, when it configures the instance; later calls
    * ignore it.
    */
   public static synchronized RemoteConfigSingleton getInstance(final Context context) {
      if (sInstance == null) {
         sInstance = new RemoteConfigSingleton(context);
      }

      return sInstance;
   }



   /**
    * The mock and default branches call the listener synchronously before returning, while the
    * Firebase branch calls it later from the fetch callback.
    */
   public void fetchConfig(final Context context,
         final OnFetchedListener onFetchedListener,
         final HashMap<String, String> defaultStrings) {

      // If we are running a mock provider, just use it.  This is the case for testing situations.
      if (mRemoteConfigProvider.isMock()) {
         onFetchedListener.onFetched(mRemoteConfigProvider);

         // If Google Play Services are available, get our data from Firebase.
      } else if (GooglePlayUtil.isGooglePlayServicesAvailable(context)) {
         fetchConfig(onFetchedListener);

         // Use defaults
      } else {
         DefaultValueConfigProvider defaultValueConfigProvider = new DefaultValueConfigProvider();
         defaultValueConfigProvider.setStringHashMap(defaultStrings);
         onFetchedListener.onFetched(defaultValueConfigProvider);
      }
   }



   /**
    * Applies the default values from the XML resource.
    */
   public void setDefaults() {
      mFirebaseRemoteConfig.setDefaults(R.xml.remote_config_defaults);
   }



   private void fetchConfig(final OnFetchedListener onFetchedListener) {
      // One hour, 3600 seconds, between real fetches; in developer mode a value of 0 sends every
      // fetch to the server.
      long cacheExpiration = CACHE_TIME_IN_SECONDS;

      if (mFirebaseRemoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
         cacheExpiration = 0;
      }

      Log.d(TAG, "Remote config cache expiration = " + cacheExpiration);

      mFirebaseRemoteConfig.fetch(cacheExpiration)
            .addOnCompleteListener(
                  (Task<Void> task) -> {
                     if (task.isSuccessful()) {
                        // Activating before notifying means a FirebaseRemoteConfigProvider handed
                        // to the listener already reads the newly fetched values.
                        mFirebaseRemoteConfig.activateFetched();
                        onFetchedListener.onFetched(mRemoteConfigProvider);
                     } else {
                        Log.e(TAG, "FirebaseRemoteConfig fetch failed");
                     }
                  }
            );
   }



   /**
    * Set developer mode when the device services host is the development host.
    */
   private void setDeveloperMode(final Context context) {
      boolean isDeveloperMode;

      // Developer mode is on only when the device-services string resource exactly equals the
      // development host.
      if (context.getString(R.string.velmeVioDeviceServices).equals("dev.services.example")) {
         isDeveloperMode = true;

      } else {
         isDeveloperMode = false;
      }

      FirebaseRemoteConfigSettings firebaseRemoteConfigSettings =
            new FirebaseRemoteConfigSettings.Builder()
                  .setDeveloperModeEnabled(isDeveloperMode)
                  .build();

      mFirebaseRemoteConfig.setConfigSettings(firebaseRemoteConfigSettings);
   }



   public interface OnFetchedListener {
      void onFetched(IRemoteConfigProvider remoteConfigProvider);
   }

}
