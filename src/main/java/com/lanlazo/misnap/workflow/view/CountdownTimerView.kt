package com.lanlazo.misnap.workflow.view

import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.content.Context
import androidx.annotation.AnimRes
import androidx.annotation.ArrayRes
import com.google.android.material.textview.MaterialTextView
import com.lanlazo.misnap.workflow.AppResources

/** This view displays timed textual content. (e.g., oscillating tips) */
class CountdownTimerView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = AppResources.attr.countdownTimerViewStyle,
    defStyleRes: Int = AppResources.style.MiSnapTheme_TextAppearance_CountdownTimerView
) : MaterialTextView(context, attrs, defStyleAttr, defStyleRes) {

    /** The animation played whenever a label is displayed */
    private var timerAnimation: Animation? = null

    override fun getAnimation(): Animation? = timerAnimation

    // Keeps the cached animation in step with the one the View holds, so getAnimation returns
    // whatever was last set or started.
    override fun setAnimation(animation: Animation?) {
        super.setAnimation(animation)
        timerAnimation = animation
    }

    /** The delay interval between label changes */
    var delayInterval = 0
        private set

    /** The set of labels to display during the time duration */
    var labels: List<String> = listOf()
        private set

    /** The total duration of the counter in milliseconds */
    var duration: Int = resources.getInteger(
        AppResources.integer.misnapWorkflowCountdownTimerViewDefaultDuration
    )
        private set
    private var labelIndex: Int = -1
    private val handler: Handler = Handler(Looper.getMainLooper())
    private val tickRunnable: Runnable = Runnable { showLabel(this) }

    init {
        context.theme
            .obtainStyledAttributes(
                attrs,
                AppResources.styleable.CountdownTimerView,
                defStyleAttr,
                defStyleRes
            )
            .apply {
                try {
                    // This assigns the backing field directly, so delayInterval is recomputed
                    // below once the duration is read.
                    labels = getTextArray(AppResources.styleable.CountdownTimerView_countdownTimerViewLabels)
                        ?.map { it.toString() } ?: listOf()
                    duration = getInt(
                        AppResources.styleable.CountdownTimerView_android_duration,
                        resources.getInteger(AppResources.integer.misnapWorkflowCountdownTimerViewDefaultDuration)
                    )
                    delayInterval = if (labels.isNotEmpty()) duration / labels.size else 0
                    getResourceId(AppResources.styleable.CountdownTimerView_android_animation, 0)
                        .takeIf { it != 0 }
                        ?.let {
                            setAnimation(it)
                        }
                } finally {
                    // Styled attributes must be recycled even if reading them throws.
                    recycle()
                }
            }
    }

    // Ticks run for indices 0 through labels.size, so there is one extra tick after the last label
    // that clears the text. Only then does the index return to -1, which marks the timer idle. For
    // example, 3 labels over 3000 ms show at 0, 1000 and 2000 ms and clear at 3000 ms.
    private fun advance() {
        if (labelIndex < labels.size) {
            labelIndex++
            handler.postDelayed(tickRunnable, delayInterval.toLong())
        } else {
            labelIndex = -1
        }
    }

    /**
     * This method sets the animation that is displayed while this counter is running.
     *
     * It must be called prior to [start].
     *
     * NOTE: This animation is displayed across all labels.
     *
     * @param resId - The animation resource ID
     */
    fun setAnimation(@AnimRes resId: Int) {
        // Changes are ignored while a run is in progress (index above -1).
        if (labelIndex > -1) {
            return
        }

        timerAnimation = if (resId == 0) null else AnimationUtils.loadAnimation(context, resId)
    }

    /**
     * This method sets all displayable labels.
     *
     * It must be called prior to [start].
     *
     * @param resId - The resource id of the desired labels
     */
    fun setLabels(@ArrayRes resId: Int) = setLabels(
        context.resources.getStringArray(resId).toList()
    )

    /**
     * This method sets all displayable labels.
     *
     * It must be called prior to [start].
     *
     * @param labels - The collection of desired labels
     */
    fun setLabels(labels: List<String>) {
        if (labelIndex > -1) {
            return
        }

        this.labels = labels
        // Integer division drops the remainder, so 1000 ms across 3 labels gives 333 ms per label.
        // With no labels the interval is 0.
        delayInterval = if (labels.isNotEmpty()) duration / labels.size else 0
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops pending ticks so none run after the view leaves the window. labelIndex returns
        // to -1 so the timer is idle again.
        handler.removeCallbacksAndMessages(null)
        labelIndex = -1
    }

    /**
     * This method should be called when there is a desire to cancel any displaying timers and
     * invisible state.
     */
    fun reset() {
        // When the timer is already idle there is nothing to cancel.
        if (labelIndex == -1) {
            return
        }

        labelIndex = -1

        text = null
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * This method sets the total duration of the counter. This value is applied throughout all
     * labeled tasks.
     *
     * It must be called prior to [start].
     *
     * NOTE: Time is measured in milliseconds.
     *
     * @param timeInMillis - The desired duration
     */
    fun setDuration(timeInMillis: Int) {
        if (labelIndex > -1) {
            return
        }

        duration = timeInMillis
        // The interval is recomputed here because it depends on both the duration and the label
        // count.
        delayInterval = if (labels.isNotEmpty()) duration / labels.size else 0
    }

    /** This method is used to start timer. */
    public fun start() {
        if (labelIndex > -1) {
            return
        }

        labelIndex = 0

        // Start the timed display
        handler.post(tickRunnable)
    }

    private companion object {
        private fun showLabel(timer: CountdownTimerView) {
            // Display intended content text
            timer.text = if (timer.labelIndex < timer.labels.size) {
                timer.labels[timer.labelIndex]
            } else {
                null
            }

            // Play the animation, if any, for this label
            timer.animation?.also { animation ->
                if (animation.duration == 0L) {
                    // A zero animation duration is filled in from the tick interval. With REVERSE
                    // it gets half, so one forward and back pass fits a single label. Once set to
                    // a nonzero value it is kept for later ticks.
                    animation.duration = if (animation.repeatMode == Animation.REVERSE) {
                        timer.delayInterval.toLong() / 2
                    } else {
                        timer.delayInterval.toLong()
                    }
                }

                timer.startAnimation(animation)
            }

            // Announce tip for accessibility tools (e.g., TalkBack)
            timer.text?.also { tip ->
                timer.announceForAccessibility(tip)
            }

            // Continue the display
            timer.advance()
        }
    }
}
