/*
 * Process-wide holder for a single background bitmap, either supplied directly or produced by
 * ViewUtil.blur from a view. Each later set replaces the stored bitmap.
 */
package org.velmevio.idiscipleapp.util;

import android.graphics.Bitmap;
import android.view.View;

public final class BlurredBackgroundHelper {

  private static BlurredBackgroundHelper sInstance;
  private Bitmap mBitmap;

  private BlurredBackgroundHelper() {
  }

  private static synchronized void init() {
    if (sInstance == null) {
      sInstance = new BlurredBackgroundHelper();
    }
  }

  public static BlurredBackgroundHelper getInstance() {
    // init repeats the null check under the class lock before it creates the instance.
    if (sInstance == null) {
      init();
    }
    return sInstance;
  }

  public void setBackgroundImage(final View infoView){
    mBitmap = ViewUtil.blur(infoView);
  }

  public void setBackgroundImage(final Bitmap bitmap) {
    mBitmap = bitmap;
  }

  public Bitmap getBackgroundImage() {
    return mBitmap;
  }
}
