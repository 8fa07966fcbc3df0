/*
 * Static helpers that drive a view's property animator for fades, vertical shifts and horizontal
 * slides, using fixed default durations in milliseconds.
 */
package org.velmevio.idiscipleapp.util;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

public final class AnimUtil {
  private static final int ANIM_FADE_IN_DURATION = 1000;
  private static final int ANIM_VIEW_HIDE_X = -1500;
  private static final int ANIM_MOVE_DURATION = 1200;
  private static final float ANIM_ROUNDING_CONSTANT = 0.5f;

  private AnimUtil() {
  }

  public static void showViewFast(final View view) {

    // animate() returns the same animator for a given view, so the zero duration set here applies
    // to the alpha change on the next line.
    view.animate().setDuration(0);
    view.animate().alpha(1);
  }

  public static void fadeOutView(final View view, final int length) {
    view.animate().setDuration(length);
    view.animate().alpha(0);
  }

  public static void fadeInView(final View view, final int length) {
    view.setVisibility(View.VISIBLE);
    // Starting at alpha 0 makes the fade run from fully transparent, even if the view was partly
    // visible.
    view.setAlpha(0);
    view.animate().setDuration(length);
    view.animate().alpha(1);
  }

  public static void fadeInView(final View view) {
    fadeInView(view, ANIM_FADE_IN_DURATION);
  }

  public static void moveViewUp(final View view, final int moveUpCount) {
    float move = view.getHeight() * moveUpCount;
    // The extra 1 shortens the move by a pixel: height 100 and count 2 give a shift of -199.
    view.animate().translationYBy(-move + 1);
  }

  public static void moveViewUp(final View view, final int moveUpCount, final int subtractSize) {
    float move = view.getHeight() * moveUpCount;
    view.animate().translationYBy(-move - subtractSize);
  }

  public static void moveViewDown(final View view, final int moveDownCount) {
    float move = view.getHeight() * moveDownCount;
    // Here the extra pixel lengthens the move instead: height 100 and count 2 give +201.
    view.animate().translationYBy(move + 1);
  }

  public static void moveViewDown(final View view, final float yValue) {
    view.animate().translationYBy(yValue);
  }

  private static int getCenterForView(final Activity hostActivity, final View myView) {
    DisplayMetrics displaymetrics = new DisplayMetrics();
    hostActivity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    int screenWidth = displaymetrics.widthPixels;
    float startX = screenWidth / 2.0f - myView.getWidth() / 2.0f;
    // Adding 0.5 before the cast rounds to the nearest pixel: a 1080 wide screen and a 200 wide
    // view give 440.
    int cur = (int) (startX + ANIM_ROUNDING_CONSTANT);
    return cur;
  }

  public static void hideViewLeft(final View view) {
    view.setVisibility(View.INVISIBLE);
    view.animate().x(ANIM_VIEW_HIDE_X).setDuration(ANIM_MOVE_DURATION);
  }

  public static void bringIn(final Activity hostActivity, final View view) {
    view.setVisibility(View.VISIBLE);
    view.animate()
        .x(AnimUtil.getCenterForView(hostActivity, view))
        .setDuration(ANIM_MOVE_DURATION);
  }

}
