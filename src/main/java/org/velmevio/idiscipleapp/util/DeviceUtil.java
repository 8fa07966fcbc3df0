package org.velmevio.idiscipleapp.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.facebook.device.yearclass.YearClass;

import org.velmevio.idiscipleapp.Utilities;

/**
 * Device helper utilities. These are to help with feature / bug handling for specific devices.
 */
public final class DeviceUtil {
  /**
   * Version constants for callers that branch on specific Android releases.
   */
  public static final int ANDROID_VERSION_MARSHMALLOW = Build.VERSION_CODES.M;
  public static final int ANDROID_VERSION_NOUGAT_1 = Build.VERSION_CODES.N;

  private DeviceUtil() {
  }

  public interface YearListener {
    void receiveYear(final int year);
  }

  private static class GetOrComputeYearClass extends AsyncTask<Void, Void, Integer> {

    private Context mContext;
    private YearListener mYearListener;

    GetOrComputeYearClass(final Context context, final YearListener yearListener) {
      mContext = context;
      mYearListener = yearListener;
    }

    @Override
    protected Integer doInBackground(final Void... params) {
      // -1 means no year class has been stored yet. It is computed once and then read from shared
      // preferences.
      int yearClass = Utilities.getIntFromSharedPreferences(mContext, "YEAR_CLASS", -1);
      if (yearClass == -1) {
        // The computation runs in doInBackground, off the main thread.
        yearClass = YearClass.get(mContext.getApplicationContext());
        Utilities.saveToSharedPreferences(mContext, "YEAR_CLASS", yearClass);
      }
      return yearClass;
    }

    @Override
    protected void onPostExecute(final Integer year) {
      // onPostExecute runs on the main thread. A null listener just means the value is cached
      // without being delivered.
      if (mYearListener != null) {
        mYearListener.receiveYear(year);
      }
    }
  }

  /**
   * Get the device's year class in the background, computing it once and caching it in shared
   * preferences, then hand it to the listener.
   *
   * @param context the context used for the preferences and the year class computation
   * @param yearListener receives the year class, may be null
   */
  public static void getYearClass(final Context context, final YearListener yearListener) {
    new GetOrComputeYearClass(context, yearListener).execute();
  }
}
