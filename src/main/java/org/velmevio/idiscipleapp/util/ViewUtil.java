package org.velmevio.idiscipleapp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * View helpers: rounded corners and blurred snapshots.
 */
public final class ViewUtil {

    // The snapshot is scaled down by this factor before blurring, which also widens the blur.
    private static final int DOWN_SCALE = 4;

    // Radius in pixels of the box blur on the scaled-down snapshot
    private static final int BLUR_RADIUS = 4;

    private ViewUtil() {
    }

    /**
     * Clip the view to the outline of its background, so a background with rounded corners rounds
     * the content too.
     */
    public static void roundCorners(final View view) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        view.setClipToOutline(true);
    }

    /**
     * Take a blurred snapshot of a web view.
     *
     * @param context the activity showing the view
     * @param view    the web view
     * @return the blurred image, or null if the view has no size yet
     */
    public static Bitmap blur(final Context context, final View view) {
        return blur(view);
    }

    /**
     * Take a blurred snapshot of the view as it is drawn now.
     *
     * @param view the view
     * @return the blurred image, or null if the view has no size yet
     */
    public static Bitmap blur(final View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }

        // Draw the view at a reduced scale
        int width = Math.max(1, view.getWidth() / DOWN_SCALE);
        int height = Math.max(1, view.getHeight() / DOWN_SCALE);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(1f / DOWN_SCALE, 1f / DOWN_SCALE);
        view.draw(canvas);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boxBlur(pixels, width, height, BLUR_RADIUS);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return bitmap;
    }

    /**
     * Blur the pixels in place with a horizontal and then a vertical box blur.
     */
    private static void boxBlur(final int[] pixels, final int width, final int height, final int radius) {
        int[] buffer = new int[pixels.length];
        blurPass(pixels, buffer, width, height, radius, true);
        blurPass(buffer, pixels, width, height, radius, false);
    }

    private static void blurPass(final int[] in, final int[] out, final int width, final int height,
                                 final int radius, final boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int color = horizontal ? in[line * width + k] : in[k * width + line];
                    a += (color >>> 24) & 0xff;
                    r += (color >> 16) & 0xff;
                    g += (color >> 8) & 0xff;
                    b += color & 0xff;
                    count++;
                }
                int index = horizontal ? line * width + i : i * width + line;
                out[index] = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
            }
        }
    }
}
