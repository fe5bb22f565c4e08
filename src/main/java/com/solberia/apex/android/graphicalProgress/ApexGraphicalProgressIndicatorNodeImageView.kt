/*
 * Adds one custom drawable state to the view's state set, chosen from the node's ProgressState, so
 * a state-list background can style the container for that step. Setting nodeState calls
 * refreshDrawableState, which has the framework run onCreateDrawableState again and pick up the
 * new value; image replaces the background itself.
 */
package com.solberia.apex.android.graphicalProgress

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RelativeLayout
import apex.progress.ProgressState
import com.solberia.apex.AppResources

/**
 * Custom class used for the color container surrounding the image. This class sets the drawable
 * states based on the most recent state set for the node.
 */
class ApexGraphicalProgressIndicatorNodeImageView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {
    private val completeState = intArrayOf(AppResources.attr.state_complete)
    private val inProgressState = intArrayOf(AppResources.attr.state_in_progress)
    private val emptyState = intArrayOf(AppResources.attr.state_empty)
    private val errorState = intArrayOf(AppResources.attr.state_error)
    private val incompleteState = intArrayOf(AppResources.attr.state_incomplete)

    var nodeState: ProgressState? = null
        set(value) {
            field = value
            refreshDrawableState()
        }

    var image: Drawable? = null
        set(value) {
            field = value
            background = value
        }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is requested because each merged array holds exactly one attribute.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        // Null, ERROR and any unlisted value map to errorState, so before nodeState is first set
        // the view reports the error state.
        when (nodeState) {
            ProgressState.IN_PROGRESS -> mergeDrawableStates(drawableState, inProgressState)
            ProgressState.COMPLETED -> mergeDrawableStates(drawableState, completeState)
            ProgressState.EMPTY -> mergeDrawableStates(drawableState, emptyState)
            ProgressState.INCOMPLETE -> mergeDrawableStates(drawableState, incompleteState)
            else -> mergeDrawableStates(drawableState, errorState)
        }

        return drawableState
    }
}
