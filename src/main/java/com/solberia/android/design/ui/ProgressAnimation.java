package com.solberia.android.design.ui;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animation with callbacks for each step of the animation.
 *
 */
public class ProgressAnimation extends Animation {

  /**
   * Progress listener to receive the notifications of the animation progress.
   */
  private ProgressListener listener;

  /**
   * Create an animation with the provided listener to receive progress callbacks.
   *
   * @param listener to receive the notifications of the animation progress
   */
  public ProgressAnimation(final ProgressListener listener) {
    this.listener = listener;
  }

  /**
   * Fires every frame with the value already passed through the interpolator. A null listener
   * throws on the first frame.
   */
  @Override
  protected void applyTransformation(float interpolatedTime, Transformation t) {
    super.applyTransformation(interpolatedTime, t);
    listener.onProgress(interpolatedTime);
  }

  /**
   * Callback listener to notify of the current progression of the animation.
   */
  public interface ProgressListener {

    /**
     * Notify of the current animation progress.
     *
     * @param animationProgress current progress of the animation
     */
    void onProgress(float animationProgress);
  }
}
