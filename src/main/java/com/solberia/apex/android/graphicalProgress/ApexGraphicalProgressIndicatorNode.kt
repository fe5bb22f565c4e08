package com.solberia.apex.android.graphicalProgress

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import apex.binding.GraphicalProgressIndicatorNodeBinding
import apex.progress.DataSource
import apex.progress.ProgressState
import com.solberia.apex.AppResources
import drawable.DrawableLoader

/**
 * This class serves as an individual node inside a graphical progress indicator. They contain w/e info
 * is available about that node (title, subtitle, status) and is decorated to show the state of
 * the progress behind it, if it is past, present, or future.
 */
class ApexGraphicalProgressIndicatorNode(context: Context, attributeSet: AttributeSet? = null) :
    LinearLayout(context, attributeSet) {
    /**
     * Inflating with attachToParent true adds the layout to this node the first time binding is
     * read, including from the currNodeState setter.
     */
    private val binding: GraphicalProgressIndicatorNodeBinding by lazy {
        GraphicalProgressIndicatorNodeBinding.inflate(LayoutInflater.from(context), this, true)
    }

    var currNodeState: ProgressState = ProgressState.EMPTY
        set(value) {
            field = value

            // Only COMPLETED and ERROR swap the image. Every other state keeps whichever image was
            // set last, so going back from COMPLETED to IN_PROGRESS still shows the check.
            when(value) {
                ProgressState.COMPLETED -> binding.nodeImage.image = DrawableLoader.load(
                    context,
                    AppResources.drawable.apex_circled_check
                )
                ProgressState.ERROR -> binding.nodeImage.image = DrawableLoader.load(
                    context,
                    AppResources.drawable.apex_error_icon
                )
                else -> {}
            }

            binding.nodeImage.nodeState = value
            binding.nodeContainer.nodeState = value
        }

    fun setDataSource(ds: DataSource) {
        currNodeState = ds.state
        binding.dataRow.setTitle(ds.title)
        binding.dataRow.setSubtitle(ds.subtitle)
        // The top connector follows this node's state and the bottom one follows bottomState.
        // Either flag forces EMPTY instead.
        binding.connectorTop.nodeState = if (ds.isTopEmpty) ProgressState.EMPTY else ds.state
        binding.connectorBottom.nodeState =
            if (ds.isBottomEmpty) ProgressState.EMPTY else ds.bottomState
    }
}
