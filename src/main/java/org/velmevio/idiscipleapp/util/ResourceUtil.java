package org.velmevio.idiscipleapp.util;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Resource look-ups that work the same on every API level.
 */
public final class ResourceUtil {

    private ResourceUtil() {
    }

    public static int getColor(final Context context, final int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }

    public static Drawable getDrawable(final Context context, final int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }
}
