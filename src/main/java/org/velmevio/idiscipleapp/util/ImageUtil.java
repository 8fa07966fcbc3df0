package org.velmevio.idiscipleapp.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.velmevio.idiscipleapp.R;

/**
 * Image loading with the application's image loader.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Load the image at the URL into the view, cached in memory and on disk. The loading tile shows
     * while loading and when the image is missing or fails. A null URL leaves the view as it is.
     */
    public static void loadImage(final String imageUrl, final ImageView view) {
        if (imageUrl == null || view == null) {
            return;
        }

        DisplayImageOptions options = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .showImageForEmptyUri(R.drawable.background_tile_loading)
            .showImageOnFail(R.drawable.background_tile_loading)
            .showStubImage(R.drawable.background_tile_loading)
            .build();

        ImageLoader.getInstance().displayImage(imageUrl, view, options);
    }
}
