/*
 * Shows caller-supplied content inside a bottom-sheet dialog that has a title heading and a
 * dismiss button. The content can be set before or after the view is created, because the setters
 * for both content and scrollContainer attach it once both exist and the view has no parent.
 * visibleState is given true in show and false on cancel and on a dismiss click, and the behavior
 * setter expands the sheet only when that value is true. Content is removed from the scroll
 * container on pause, cancel and dismiss click, so a later attach finds it parentless.
 */
package modal

import android.content.DialogInterface
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import com.solberia.apex.R
import com.solberia.apex.android.heading.ApexHeadingView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

open class ModalBottomSheetFragment : BottomSheetDialogFragment() {

    var title = ""

    var content: View? = null
        set(value) {
            field = value
            if (value != null && value.parent == null) {
                scrollContainer?.addView(value)
            }
        }

    private var heading: ApexHeadingView? = null
    private var sheetContainer: LinearLayout? = null
    private var behavior: BottomSheetBehavior<LinearLayout>? = null
        set(value) {
            field = value
            if (visibleState.value == true) {
                value?.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

    private var scrollContainer: NestedScrollView? = null
        set(value) {
            field = value
            val view = content
            if (view != null && view.parent == null) {
                value?.addView(view)
            }
        }

    private val visibleState = MutableLiveData<Boolean>()

    /**
     * Starts at 1000 and is replaced in onCreateView with the display height in pixels.
     */
    var screenHeight: Int = 1000
    /**
     * The share of screenHeight the content may fill before applyBottomPadding pads its bottom.
     */
    private var heightRatio: Double = 0.7

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val size = Point()
        (context as AppCompatActivity).windowManager.defaultDisplay.getSize(size)
        screenHeight = size.y

        val fragView = inflater.inflate(R.layout.apex_modal, container, false)
        sheetContainer = fragView.findViewById(R.id.apex_modal_bottom_sheet_container)
        scrollContainer = fragView.findViewById(R.id.apex_modal_content_container)
        heading = sheetContainer?.findViewById(R.id.apex_modal_title)
        heading?.setText(title)

        sheetContainer?.let {
            behavior = BottomSheetBehavior.from(it)
            behavior?.isFitToContents = true
            behavior?.state = BottomSheetBehavior.STATE_EXPANDED
        }

        behavior?.peekHeight = resources.displayMetrics.heightPixels

        sheetContainer?.findViewById<ImageView>(R.id.apex_modal_dismiss_button)?.setOnClickListener(::onDismissClicked)

        content?.let {
            // Waits for the first layout pass, when content.height is known, then unregisters so
            // the padding is applied only once.
            it.getViewTreeObserver().addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    it.getViewTreeObserver().removeOnGlobalLayoutListener(this)
                    applyBottomPadding()
                }
            })
        }

        return fragView
    }

    /**
     * Every pause removes the content and dismisses the sheet, even when it was not closed by the
     * user.
     */
    override fun onPause() {
        super.onPause()
        removeContent(content)
        dismiss()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        removeContent(content)
        visibleState.p(false)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        visibleState.p(true)
    }

    private fun onDismissClicked(view: View) {
        visibleState.p(false)
        removeContent(content)
        dismiss()
    }

    private fun removeContent(content: View?) {
        scrollContainer?.removeView(content)
    }

    // Adds bottom padding when the content is taller than the given share of the screen height.
    private fun applyBottomPadding() {
        content?.let {
            // View.height and screenHeight are both pixel values, so the comparison uses one unit.
            val amountInDPs = it.height
            val adjusted = amountInDPs.toDouble()
            // With screenHeight 2000 and ratio 0.7 the threshold is 1400, so a content height of
            // 1500 gets (2000 * 0.3).toInt() = 600 pixels of bottom padding, while 1400 or less
            // gets none.
            if (adjusted > screenHeight * heightRatio) {
                val paddingInDPs = (screenHeight * (1 - heightRatio)).toInt()
                it.setPadding(it.paddingLeft, it.paddingTop, it.paddingRight, paddingInDPs)
            }
        }
    }

    companion object {

        /**
         * Returns a new instance with an empty title and no content; screenHeight stays 1000 until
         * onCreateView runs.
         */
        fun create(): ModalBottomSheetFragment {
            return ModalBottomSheetFragment()
        }
    }
}
