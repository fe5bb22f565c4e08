package com.solberia.android.design.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;

/**
 * An abstract view containing an animation of a Progress Circle which has a bounce motion, after
 * which the a progress animation may be performed over surface of the circle.
 *
 */
public abstract class BouncingCircleView extends View implements ProgressAnimation.ProgressListener {

  /**
   * Animation to perform on the drawing the progress circle.
   */
  private ProgressAnimation bounceAnimation;
  private Paint fillPaint = new Paint();
  private float progress;
  /**
   * 1 while bouncing and 2 after the bounce. It stays 0 until the bounce animation starts.
   */
  private int step;
  private boolean animationComplete;

  protected float density;

  /**
   * Constructor.
   *
   * @param context the context in which the widget is working
   * @param attrs the attribute set for the {@link View}
   */
  public BouncingCircleView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  /**
   * Constructor.
   *
   * @param context the context in which the widget is working
   * @param attrs the attribute set for the {@link View}
   * @param defStyle the default style
   */
  public BouncingCircleView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * Draw the Progress circle on the specified {@link Canvas}.
   *
   * @param canvas Canvas to draw the circle on
   * @param height height in which to draw the circle
   * @param width  width in which to draw the circle
   */
  private void drawCircle(final Canvas canvas, final int height, final int width) {
    // circle
    canvas.drawCircle(width / 2, height / 2, width / 2, fillPaint);
  }

  /**
   * Draw the completed progression on the specified {@link Canvas}.
   *
   * @param canvas Canvas to draw on.
   */
  private void drawCompleted(final Canvas canvas) {
    progress = 1f;
    drawCircle(canvas, getHeight(), getWidth());
    drawProgress(canvas, progress);
  }

  /**
   * Start the animation to be performed when the bounce animation has completed.
   */
  private void startAfterCircleAnimation() {
    setStep(2);
    startAnimation(getAfterCircleDrawnAnimation());
  }

  @Override
  public void onProgress(final float animationProgress) {
    progress = animationProgress;
    invalidate();
  }

  /**
   * Perform the setup for the view.
   *
   * @param context to initialise the view in.
   */
  protected void init(final Context context) {
    // Runs from the constructor, so overrides must call super. It calls getCircleColor before any
    // subclass fields are assigned.
    density = getResources().getDisplayMetrics().density;
    progress = 0;
    fillPaint.setColor(getCircleColor());
    fillPaint.setStyle(Paint.Style.FILL);
    fillPaint.setAntiAlias(true);
    fillPaint.setPathEffect(new CornerPathEffect(3 * density));

    bounceAnimation = new ProgressAnimation(this);
    bounceAnimation.setDuration(1000);
    bounceAnimation.setInterpolator(new BounceInterpolator());
    // Start marks step 1. End switches to step 2 and starts the subclass animation.
    bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(final Animation animation) {
        setStep(1);
      }

      @Override
      public void onAnimationEnd(final Animation animation) {
        startAfterCircleAnimation();
      }

      @Override
      public void onAnimationRepeat(final Animation animation) {
        // do nothing.
      }
    });
    // The bounce begins 250 ms after construction, posted rather than started directly.
    postDelayed(new Runnable() {
      @Override
      public void run() {
        startAnimation(bounceAnimation);
      }
    }, 250);
  }

  /**
   * Get the parent class to return the Animation to be performed when the progress
   * bar has completed its bounce animation.
   *
   * @return the animation
   */
  abstract Animation getAfterCircleDrawnAnimation();

  /**
   * Get the parent class to return the default fill color for the Circle.
   *
   * @return the color to be used for the fill
   */
  protected abstract int getCircleColor();

  /**
   * @return {@code false} by default
   */
  protected boolean shouldRunAfterAnimation() {
    // With false, a completed view draws its final state at once instead of replaying the
    // after-circle animation.
    return false;
  }

  /**
   * Draw the progress on the surface of the Circle.
   *
   * @param canvas   on which the animation progress will be drawn
   * @param progress current progress of the animation
   */
  protected void drawProgress(Canvas canvas, float progress) {
    // Do nothing by default
  }

  @Override
  protected void onDraw(final Canvas canvas) {
    // Once complete, the final state is drawn unless step 2 is active and the subclass asks to
    // replay.
    if (animationComplete) {
      if (2 != step || !shouldRunAfterAnimation()) {
        drawCompleted(canvas);
      } else {
        drawCircle(canvas, getHeight(), getWidth());
        drawProgress(canvas, progress);
      }
      return;
    }
    // At zero progress nothing is drawn in step 1, and in step 2 only the full circle is drawn.
    if (progress > 0) {
      if (1 == step) {
        // bouncing circle
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getHeight() / 2 * progress, fillPaint);
        return;
      } else {
        drawCircle(canvas, getHeight(), getWidth());
        drawProgress(canvas, progress);
        // Completion is recorded only in the non-bounce branch, once progress reaches 1.
        if (progress >= 1) {
          animationComplete = true;
        }
      }
    } else if (2 == step) {
      drawCircle(canvas, getHeight(), getWidth());
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // After a restore, the view skips the bounce: it moves straight to step 2 and either replays
    // the subclass animation or pins progress at 1.
    if (animationComplete) {
      setStep(2);
      clearAnimation();
      if (shouldRunAfterAnimation()) {
        startAfterCircleAnimation();
      } else {
        clearAnimation();
        progress = 1f;
      }
    }
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // Assumes the state is the Bundle built by onSaveInstanceState, with matching keys.
    Bundle bundle = (Bundle) state;
    animationComplete = bundle.getBoolean("bundle.is.animation.complete");
    super.onRestoreInstanceState(bundle.getParcelable("bundle.instance.state"));
  }

  @Override
  protected Parcelable onSaveInstanceState() {
    // Only the completion flag survives, wrapped together with the superclass state.
    Bundle bundle = new Bundle();
    bundle.putParcelable("bundle.instance.state", super.onSaveInstanceState());
    bundle.putBoolean("bundle.is.animation.complete", animationComplete);
    return bundle;
  }

  /**
   * Set the amount of progress that has been completed.
   *
   * @param completedProgress portion of the progress which has been completed.
   */
  public void setProgress(final float completedProgress) {
    // Nothing is invalidated here, so the next draw picks up the value.
    progress = completedProgress;
  }

  /**
   * 1 == Bounce Animation is in progress.
   * 2 == Post bounce animation is in progress.
   *
   * @param step Current progress bar animation step.
   */
  public void setStep(int step) {
    this.step = step;
  }
}
