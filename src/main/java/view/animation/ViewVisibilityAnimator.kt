package view.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import java.util.Queue
import kotlin.jvm.JvmOverloads

/**
 * Animates the change of visibility for a queue of views, one view after another.
 */
object ViewVisibilityAnimator {

    /**
     * An animation factory to generate custom transformations on a [View].
     * This class can be implemented and used as a parameter in [animateViews].
     */
    interface AnimationFactory {
        /**
         * Creates an animation for the view.
         * @param view: the view.
         * @return the [Animation].
         */
        fun createAnimation(view: View): Animation?
    }

    /**
     * Zero means the duration has not been read yet. It is cached once from the first view's
     * resources and reused on later calls.
     */
    private var defaultDuration = 0

    /**
     * Animates a queue of views with a custom animation.
     *
     * @param views the views.
     * @param animationGenerator the factory used to generate animations for each view.
     * @param visibility the visibility after the animation.
     */
    fun animateViews(views: Queue<View>, animationGenerator: AnimationFactory, visibility: Int, callback: Runnable?) {
        // The chain consumes the queue: each view is polled off once its animation ends, so the
        // caller's queue is empty afterwards.
        AnimationChain(views, visibility)
            .withEndAction(callback).start(animationGenerator)
    }

    @JvmOverloads
    fun animate(views: Queue<View>?, visibility: Int, callback: Runnable? = null) {

        if (views.isNullOrEmpty()) return

        if (defaultDuration == 0) {
            val context = views.peek().context
            defaultDuration = context.resources.getInteger(android.R.integer.config_mediumAnimTime)
        }
        animateWithDuration(views, visibility, callback, defaultDuration)
    }

    fun animateWithDuration(views: Queue<View>?, visibility: Int, callback: Runnable?, duration: Int) {
        if (views.isNullOrEmpty()) return
        // The total duration is split evenly across the views using integer division. For example,
        // 500 ms over 3 views gives 166 ms each.
        val animationDuration = duration / views.size
        val animationFactory: AnimationFactory = (if (visibility == View.VISIBLE) ExpandAnimationFactory(
            animationDuration)
        else CollapseAnimationFactory(animationDuration))
        animateViews(views, animationFactory, visibility, callback)
    }

    /**
     * Animates multiple views as a chain of events.   Each view in the Queue will be animated in order.
     * After one animation has completed the view will be removed from the Queue of Views to animate and the animations
     * will continue until there are no more Views to animate.
     */
    private class AnimationChain constructor(
        private val queue: Queue<View>,
        private val visibility: Int
    ) : Animation.AnimationListener {
        private var endAction: Runnable? = null
        private var generator: AnimationFactory? = null
        fun withEndAction(callback: Runnable?): AnimationChain {
            endAction = callback
            return this
        }

        /**
         * prev only receives the final visibility after its animation ends. This is also how
         * collapsed views end up hidden here.
         */
        private fun advance(prev: View?, next: View?) {
            if (null != prev) {
                prev.clearAnimation()
                prev.visibility = visibility
            }
            if (next != null) {

                var animation : Animation? = null
                // Create the animation and start it.
                generator?.let { animation = it.createAnimation(next) }

                // If the factory returns no animation, the view is skipped at once. onAnimationEnd
                // still polls it and applies the final visibility.
                if (null == animation) {
                    onAnimationEnd(null)
                    return
                }
                animation?.setAnimationListener(this)
                next.startAnimation(animation)
                // The view is started before it becomes visible, so the first frame draws it at
                // zero height.
                if (visibility == View.VISIBLE) {
                    // A view that expands is made visible as soon as its animation has started.
                    next.visibility = visibility
                }
            } else if (null != endAction) {
                endAction?.let {
                    if (null != it) {
                        it.run()
                    }
                }
            }
        }

        fun start(generator: AnimationFactory) {
            this.generator = generator
            // The head is only peeked, not removed. It stays in the queue until its animation
            // ends.
            advance(null, queue.peek())
        }

        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation?) {
            if (null != animation) {
                // Detaching the listener stops this finished animation from notifying the chain
                // again.
                animation.setAnimationListener(null)
            }
            if (queue.isEmpty()) {
                return
            }
            // After the last view, peek returns null, so advance runs the end action instead of
            // starting another animation.
            advance(queue.poll(), queue.peek())
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    internal class ExpandAnimationFactory(private val duration: Int) : AnimationFactory {
        override fun createAnimation(view: View): Animation {
            // UNSPECIFIED specs measure the view at its natural, unconstrained height, which
            // becomes the expand target.
            val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            view.measure(widthSpec, heightSpec)
            val targetHeight = view.measuredHeight
            val params = view.layoutParams
            val startHeight = params.height
            val animation: Animation = ExpandAnimation(
                view,
                startHeight, targetHeight)
            animation.duration = duration.toLong()
            // The view grows from zero height; a non-zero startHeight is restored when the animation ends
            params.height = 0
            return animation
        }

        /**
         * An animation which expands the height of a view.
         */
        class ExpandAnimation constructor(
            private val view: View,
            startHeight: Int,
            targetHeight: Int)
            : Animation() {
            private val startHeight: Int
            private val targetHeight: Int

            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                val params = view.layoutParams
                if (interpolatedTime == 1f && startHeight != 0) {
                    params.height = startHeight
                } else {
                    // For example, a target of 200 at interpolatedTime 0.25 gives a height of 50.
                    val height = (targetHeight * interpolatedTime).toInt()
                    params.height = height
                }
                view.requestLayout()
            }

            /**
             * This must be true because the animation changes the view's layout height, not just
             * how it is drawn.
             */
            override fun willChangeBounds(): Boolean {
                return true
            }

            init {
                this.startHeight = startHeight
                this.targetHeight = targetHeight
            }
        }

    }

    internal class CollapseAnimationFactory(private val duration: Int) : AnimationFactory {

        override fun createAnimation(view: View): Animation? {

            val currentViewHeight = view.height
            // If the current height is zero, don't collapse anything.
            if (currentViewHeight == 0) {
                // A null result makes the chain skip this view without animating it.
                return null
            }
            val params = view.layoutParams
            val startHeight = params.height
            val animation: Animation = CollapseAnimation(
                view, startHeight, currentViewHeight)
            animation.duration = duration.toLong()
            return animation
        }

        /**
         * An animation which collapses the height of a view.
         */
        class CollapseAnimation constructor(
            private val view: View,
            startHeight: Int,
            currentViewHeight: Int)
            : Animation() {
            private val startHeight: Int
            private val targetHeight: Int

            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                if (interpolatedTime == 1f) {
                    // The original height is restored after hiding the view, so layoutParams are
                    // not left at 0 when it is expanded later.
                    view.visibility = View.GONE
                    // Set the view back to its start height.
                    view.layoutParams.height = startHeight
                } else {
                    val params = view.layoutParams
                    // For example, 200 at interpolatedTime 0.25 gives 200 - 50 = 150.
                    val height = targetHeight - (targetHeight * interpolatedTime).toInt()
                    params.height = height
                    view.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }

            init {
                this.startHeight = startHeight // to be set when the Animation is ended in 1f
                targetHeight = currentViewHeight
            }
        }
    }

}
