/*
 * Draws a filled, anti-aliased circle at the view's centre whose radius and opacity follow a level
 * from 0 to 1 passed to setRadius. Each accepted level becomes a pixel radius and an alpha, and
 * animateTo swaps in a new ValueAnimator that tweens to them over 100 ms. Its update listener
 * writes radius and alpha, and onDraw paints them at the centre set in onLayout. While an
 * animation runs, new levels are dropped unless forceVisualization is set; reset animates back to
 * a small, half-opaque circle.
 */
package com.lanlazo.misnap.workflow.view

import android.animation.Animator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.lanlazo.misnap.workflow.R
import kotlin.math.abs
import kotlin.math.min

class VisualizerView
@JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) :
    View(context, attrs, defStyleAttr, defStyleRes) {
    private var radius = 0f
    private var centerX = 0f
    private var centerY = 0f
    // Last level accepted by setRadius; a new level must differ from it by at least 0.05 to be
    // shown.
    private var lastNormalizedRadius = 0f
    private var animator = ValueAnimator()
    // Together with targetAlpha, the end values of the most recent animation; the next animation
    // starts from these, not from what is currently drawn.
    private var animatedRadius = 0f
    private var alpha = 0
    private var targetAlpha = 0
    // Set and cleared by animatorListener; while true, setRadius ignores new levels unless
    // visualization is forced.
    private var isAnimating = false
    // True after setRadius accepts a level, and false again after reset.
    internal var active = false
        private set

    var circleColor: Int = context.getColor(R.color.colorVisualizerViewCircle)
        set(circleColor) {
            field = circleColor
            paint.color = circleColor

            postInvalidate()
        }
    // Declared before the init block so the circleColor setter called there can already write to
    // it; the initializer on circleColor itself does not run the setter.
    private val paint = Paint()

    /**
     * Set whether to wait for animation to finish before applying changes to data.
     */
    @get:JvmName("shouldForceVisualization")
    var forceVisualization: Boolean = false
        set(visualizationForced) {
            field = visualizationForced
        }

    init {
        paint.flags = Paint.ANTI_ALIAS_FLAG
        paint.style = Paint.Style.FILL

        forceVisualization = resources.getBoolean(
            R.bool.misnapWorkflowVisualizerViewDefaultForceVisualization
        )

        val defaultColor = context.getColor(R.color.colorVisualizerViewCircle)

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.VisualizerView,
            defStyleAttr,
            defStyleRes
        )

        try {
            circleColor = typedArray.getColor(R.styleable.VisualizerView_visualizerViewCircleColor, defaultColor)
            // The theme attribute overrides the resource default read above, and that same
            // resource is its fallback.
            forceVisualization = typedArray.getBoolean(
                R.styleable.VisualizerView_visualizerViewForceVisualization,
                typedArray.resources.getBoolean(
                    R.bool.misnapWorkflowVisualizerViewDefaultForceVisualization
                )
            )
        } finally {
            typedArray.recycle()
        }
    }

    private val animatorListener = object : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
            isAnimating = true
        }

        override fun onAnimationEnd(animator: Animator) {
            isAnimating = false
        }

        override fun onAnimationCancel(animator: Animator) {
            isAnimating = false
        }

        override fun onAnimationRepeat(animator: Animator) {
        }
    }

    private val updateListener = ValueAnimator.AnimatorUpdateListener {
        // Keys and casts must match the ofFloat and ofInt holders built in animateTo.
        radius = it.getAnimatedValue(VISUALIZER_PROPERTY_RADIUS) as Float
        alpha = it.getAnimatedValue(VISUALIZER_PROPERTY_ALPHA) as Int
        invalidate()
    }

    // Detaching both listeners stops the outgoing animator from writing into this view. cancel()
    // delivers onAnimationCancel and onAnimationEnd first, so isAnimating drops to false.
    private fun cancelAnimation() = if (animator.isRunning) {
        animator.cancel()
        animator.removeUpdateListener(updateListener)
        animator.removeListener(animatorListener)
    } else {
        animator.removeUpdateListener(updateListener)
        animator.removeListener(animatorListener)
    }

    private fun animateTo(finalRadius: Float, finalAlpha: Int) {
        cancelAnimation()
        animator = ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofFloat(VISUALIZER_PROPERTY_RADIUS, animatedRadius, finalRadius),
            PropertyValuesHolder.ofInt(VISUALIZER_PROPERTY_ALPHA, targetAlpha, finalAlpha)
        )

        animator.apply {
            duration = VISUALIZER_ANIMATION_DURATION
            addUpdateListener(updateListener)
            addListener(animatorListener)
            start()
        }

        animatedRadius = finalRadius
        targetAlpha = finalAlpha
    }

    /**
     * Set this view to visualize a changing radius.
     *
     * @param normalizedRadius Radius normalized to <0f, 1f> of half of the smaller view dimension.
     * @param radiusGain A [Float] value of gain applied to the visualized radius.
     * @param alphaGain  A [Float] value of gain applied to the visualized alpha.
     * @return Whether the radius was set for visualization.
     */
    @JvmOverloads
    fun setRadius(normalizedRadius: Float, radiusGain: Float = 2.5f, alphaGain: Float = 5f) = if (!(normalizedRadius <= 1)) {
        throw IllegalArgumentException("Normalized radius must be below or equal 1.0")
    } else if (!(normalizedRadius >= 0)) {
        throw IllegalArgumentException("Normalized radius must be above or equal 0.0")
    } else if (!(radiusGain >= 0)) {
        throw IllegalArgumentException("Radius gain must be above or equal 0.0")
    } else if (!(alphaGain >= 0)) {
        throw IllegalArgumentException("Alpha gain must be above or equal 0.0")
    } else {
        // Reads as (change of at least 0.05 and not animating) or forced. For example, with a last
        // level of 0.30, a new 0.33 is dropped, while 0.40 is shown once no animation is running.
        if (abs(lastNormalizedRadius - normalizedRadius) >= VISUALIZER_MIN_RADIUSES_DIFF && !isAnimating || forceVisualization) {
            lastNormalizedRadius = normalizedRadius

            // The radius fraction is clamped to [0.05, 1]. With radiusGain 2.5, 0.02 gives 0.05,
            // 0.3 gives 0.75 and 0.5 gives 1.
            val targetStrength = if (normalizedRadius <= VISUALIZER_MIN_RADIUSES_DIFF) {
                VISUALIZER_MIN_RADIUSES_DIFF
            } else if (normalizedRadius * radiusGain >= 1f) {
                1f
            } else {
                normalizedRadius * radiusGain
            }

            // min(width, height) / 2 is integer division: a 301×500 view gives 150, so 0.75 maps
            // to 112.5 px. Before layout, width and height are 0, and so is the radius.
            val finalRadius = targetStrength * (min(width, height) / 2)

            val alphaStrength = normalizedRadius * alphaGain

            // With alphaGain 5, 0.08 gives 0.4 and the floor of 127, 0.15 gives 0.75 and 191, and
            // 0.2 or more reaches 1 and the full 255.
            val finalAlpha = if (alphaStrength <= 0.5f) {
                127
            } else if (alphaStrength >= VISUALIZER_MAX_ALPHA / 255f) {
                255
            } else {
                (alphaStrength * 255).toInt()
            }

            animateTo(finalRadius, finalAlpha)

            active = true
            true
        } else {
            false
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the animator so it no longer updates or invalidates a detached view.
        cancelAnimation()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Paint.setColor also replaces the paint's alpha with the colour's own alpha, so the
        // animated alpha is reapplied before every draw.
        paint.alpha = alpha
        canvas.drawCircle(centerX, centerY, radius, paint)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The centre is in the view's own coordinates, taken from its laid-out size.
        centerX = (right - left) / 2f
        centerY = (bottom - top) / 2f
    }

    fun reset() {
        // The first animation frame overwrites these, because the new animation starts from the
        // previous targets.
        radius = 0f
        alpha = 0

        lastNormalizedRadius = 0f

        animateTo(
            VISUALIZER_DEFAULT_MINIMUM_RADIUS * (min(width, height) / 2),
            VISUALIZER_DEFAULT_ALPHA
        )

        active = false
    }

    private companion object {

        private const val VISUALIZER_PROPERTY_RADIUS = "Radius"
        private const val VISUALIZER_PROPERTY_ALPHA = "Alpha"

        private const val VISUALIZER_DEFAULT_ALPHA = 127
        private const val VISUALIZER_MAX_ALPHA = 255
        private const val VISUALIZER_DEFAULT_MINIMUM_RADIUS = 0.05f
        private const val VISUALIZER_MIN_RADIUSES_DIFF = VISUALIZER_DEFAULT_MINIMUM_RADIUS
        private const val VISUALIZER_ANIMATION_DURATION = 100L
    }
}
