package com.solberia.android.design.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import androidx.core.content.ContextCompat;

import com.solberia.android.design.AppResources;

import util.BitmapHelper;

/**
 * A view with an animation to represent a completed check-mark icon.
 *
 */
public class AnimatedCheckMarkView extends BouncingCircleView {

  /**
   * Animation to perform when the Progress Bounce animation has completed.
   */
  private ProgressAnimation checkMarkAnimation;
  /**
   * Paint for the check.
   */
  private Paint checkPaint;
  /**
   * Start point of the check mark.
   */
  private Point startPoint;
  /**
   * Mid point of the check mark.
   */
  private Point midPoint;
  /**
   * End point of the check mark.
   */
  private Point endPoint;

  /**
   * Constructor.
   *
   * @param context the context in which the widget is working
   * @param attrs the attribute set for the {@link View}
   */
  public AnimatedCheckMarkView(final Context context, final AttributeSet attrs) {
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
  public AnimatedCheckMarkView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
    init(context);
  }

  /**
   * The superclass constructor already dispatches to this override before this class's constructor
   * body runs. Fields set here must not also have initializers, which would run afterwards and
   * overwrite them.
   */
  @Override
  protected void init(final Context context) {
    super.init(context);
    checkPaint = new Paint();
    checkPaint.setColor(ContextCompat.getColor(context, AppResources.color.cdl_white));
    checkPaint.setStrokeWidth(3 * density);
    checkPaint.setStyle(Paint.Style.STROKE);
    checkPaint.setAntiAlias(true);
    checkPaint.setStrokeJoin(Paint.Join.ROUND);
    checkPaint.setStrokeCap(Paint.Cap.ROUND);
    checkPaint.setPathEffect(new CornerPathEffect(3 * density));
    startPoint = new Point();
    midPoint = new Point();
    endPoint = new Point();
  }

  @Override
  Animation getAfterCircleDrawnAnimation() {
    // Built once and reused, because onMeasure can start the after-circle animation again.
    if (null == checkMarkAnimation) {
      checkMarkAnimation = new ProgressAnimation(this);
      checkMarkAnimation.setInterpolator(new AccelerateInterpolator(1.2f));
      checkMarkAnimation.setDuration(250);
    }
    return checkMarkAnimation;
  }

  /**
   * Also called from super.init during construction, so it must not depend on this class's fields.
   */
  @Override
  protected int getCircleColor() {
    return BitmapHelper.resolveColor(getContext(), AppResources.attr.cdl_checkMarkCircleColor,
        AppResources.color.cdl_brand_green);
  }

  @Override
  protected void drawProgress(final Canvas canvas, final float progress) {
    // The first half of progress grows line 1, and the second half grows line 2 from the finished
    // line 1. For example, 0.25 draws half of line 1, and 0.75 draws all of line 1 plus half of
    // line 2.
    if (progress < 0.5f) {
      // line 1
      canvas.drawLine(startPoint.x, startPoint.y,
          startPoint.x + 2 * progress * (midPoint.x - startPoint.x),
          startPoint.y + 2 * progress * (midPoint.y - startPoint.y), checkPaint);
    } else {
      // line 1
      canvas.drawLine(startPoint.x, startPoint.y, midPoint.x, midPoint.y, checkPaint);
      // line 2
      canvas.drawLine(midPoint.x, midPoint.y,
          midPoint.x + 2 * (progress - 0.5f) * (endPoint.x - midPoint.x),
          midPoint.y + 2 * (progress - 0.5f) * (endPoint.y - midPoint.y), checkPaint);
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    // Points are percentages of the view size, multiplied before dividing so integer division
    // keeps precision. For w = h = 200 this gives start (60,106), mid (84,128) and end (144,68).
    startPoint.set(30 * w / 100, 53 * h / 100);
    midPoint.set(42 * w / 100, 64 * h / 100);
    endPoint.set(72 * w / 100, 34 * h / 100);

    // The points are set before the superclass handles the change, so later draws use the new
    // size.
    super.onSizeChanged(w, h, oldw, oldh);
  }
}
