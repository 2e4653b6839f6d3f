/*
 * Static helpers that start one-off view animations: alpha fades in or out and a vertical grow
 * from the bottom edge, all through View.startAnimation.
 */
package net.p4p.arms.engine.utils.ui;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationUtil {

  public static void fadeIn(long duration, View view) {
    // Starts from transparent, as a fade-out leaves the view's alpha property at 1. Fill-after
    // keeps the end state.
    AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
    alphaAnimation.setFillAfter(true);
    alphaAnimation.setDuration(duration);
    view.startAnimation(alphaAnimation);
  }

  /**
   * One animation object is shared by all views so they fade together over 500 ms; with fill-after
   * off, each view returns to its normal look when it ends.
   */
  public static void fadeIn(boolean useFillAfter, View... views) {
    AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
    alphaAnimation.setFillAfter(useFillAfter);
    alphaAnimation.setDuration(500);
    for (View v : views) {
      v.startAnimation(alphaAnimation);
    }
  }

  public static void fadeOut(long duration, View view) {
    AlphaAnimation alphaAnimation = new AlphaAnimation(view.getAlpha(), 0f);
    alphaAnimation.setFillAfter(true);
    alphaAnimation.setDuration(duration);
    view.startAnimation(alphaAnimation);
  }

  public static void fadeOut(boolean useFillAfter, View... views) {
    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
    alphaAnimation.setFillAfter(useFillAfter);
    alphaAnimation.setDuration(500);
    for (View v : views) {
      v.startAnimation(alphaAnimation);
    }
  }

  public static void scale(View... views) {
    // Width stays at full scale while height goes from 0 to 1 with the pivot on the bottom edge,
    // so the view grows upward.
    ScaleAnimation scale = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
    scale.setDuration(500);
    scale.setFillAfter(true);

    for (View v : views) {
      v.startAnimation(scale);
    }
  }
}
