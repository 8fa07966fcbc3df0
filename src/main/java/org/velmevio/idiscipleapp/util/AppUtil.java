/*
 * Small helpers that check whether a package is installed and start an activity by its class.
 */
package org.velmevio.idiscipleapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class AppUtil {
  private AppUtil() {
  }

  public static boolean isAppInstalled(final Context context, final String appPackage) {
    boolean installed;
    try {
      installed = context.getPackageManager().getApplicationInfo(appPackage, 0) != null;
    } catch (PackageManager.NameNotFoundException e) {
      // getApplicationInfo throws for an unknown package name, which is treated as the
      // not-installed case.
      installed = false;
    }
    return installed;
  }

  public static void loadActivity(final Activity hostActivity, final Class targetClass){
    Intent intent = new Intent(hostActivity, targetClass);
    hostActivity.startActivity(intent);
  }
}
