package org.velmevio.idiscipleapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import org.velmevio.idiscipleapp.R;

/**
 * Screen size and density helpers. The screen size is stored at start-up so that views can size
 * themselves before they are laid out.
 */
public final class ScreenUtil {

    private static final String PREFS_NAME = "ScreenUtil";
    private static final String KEY_SCREEN_WIDTH = "SCREEN_WIDTH";
    private static final String KEY_SCREEN_HEIGHT = "SCREEN_HEIGHT";

    private ScreenUtil() {
    }

    /**
     * Store the current screen size of the activity's display.
     */
    public static void storeScreenDimensions(final Activity activity) {
        if (activity == null) {
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        getPreferences(activity).edit()
                .putInt(KEY_SCREEN_WIDTH, metrics.widthPixels)
                .putInt(KEY_SCREEN_HEIGHT, metrics.heightPixels)
                .apply();
    }

    /**
     * @return the stored screen width in pixels, or the current one if none was stored
     */
    public static int getStoredScreenWidth(final Context context) {
        return getPreferences(context).getInt(KEY_SCREEN_WIDTH,
                context.getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * @return the current screen height in pixels
     */
    public static int getScreenHeight(final Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Convert density independent pixels to pixels.
     */
    public static int dpToPx(final Context context, final float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static boolean isTablet(final Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isPortrait(final Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    private static SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
