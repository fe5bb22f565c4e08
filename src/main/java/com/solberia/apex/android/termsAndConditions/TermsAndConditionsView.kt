/*
 * Shows a large tertiary button labelled with the terms string; tapping it opens a bottom sheet
 * with the same title whose body is a nested TermsModalView. setContent stores the text and
 * forwards it to that body's paragraph. One dialog and one modal body are created per view and
 * reused for every tap. The tap handler looks for the hosting activity through the unwrapped
 * context, and it does nothing unless that context is an AppCompatActivity.
 */
package com.solberia.apex.android.termsAndConditions

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import apex.binding.TermsAndConditionsBinding
import apex.utils.ContextUtils
import com.solberia.apex.R
import com.solberia.apex.android.core.ButtonBinding
import com.solberia.apex.android.core.ButtonSize
import com.solberia.apex.android.core.ButtonVariant
import com.solberia.apex.android.paragraph.ParagraphView
import modal.ModalBottomSheetFragment

class TermsAndConditionsView (context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private val binding : TermsAndConditionsBinding by lazy {
        TermsAndConditionsBinding.inflate(LayoutInflater.from(context), this, true)
    }
    /**
     * Creating the button reads binding, so the layout is inflated here, while properties are
     * initialised and before init runs.
     */
    private var button = ButtonBinding(context, ButtonVariant.TERTIARY, binding.apexTermsAndConditionsButton)
    private var dialog = ModalBottomSheetFragment.newInstance()
    private var modalView = TermsModalView(context)

    private val context: Context//Unwrapped context, used to find the hosting activity
    private var content: String = ""

    init {
        // Assigned in init, after the property initialisers above have already used the
        // constructor's own context.
        this.context = ContextUtils.unwrap(context)
        val termsString = context.getString(R.string.apex_terms_and_conditions)

        button.view.setSize(ButtonSize.LARGE)
        button.view.setText(termsString)
        dialog.setTitle(termsString)//Dialog title/header
        dialog.setContent(modalView)
        // The lambda captures this view and passes it to the companion handler.
        button.view.setAction {
            onTermsClicked(this)
        }
    }

    private fun getBinding () = binding

    fun getContent() = content

    fun setContent(value: String) {
        content = value
        modalView.setContent2(value)
    }

    companion object {
        /**
         * Reads the private unwrapped context, not the view's own context. The tag names the
         * fragment inside the activity's support fragment manager.
         */
        private fun onTermsClicked(termsView: TermsAndConditionsView) {
            val context = termsView.context
            if (context is AppCompatActivity) {
                val fm = context.supportFragmentManager
                termsView.dialog.show(fm, "TermsAndConditions")
            }
        }

    }

    /**
     * Inflates its layout into itself with full width and wrapping height, then looks up the
     * paragraph once. setContent2 depends on that lookup having run.
     */
    private class TermsModalView(context: Context) : LinearLayout(context) {
        private val paragraph: ParagraphView
        private var content = ""

        init {
            inflate(context, R.layout.apex_terms_and_conditions_modal, this)
            layoutParams = LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT
            )

            paragraph = findViewById<ParagraphView>(R.id.apex_terms_and_conditions_content)
        }

        fun setContent2(value: String) {
            content = value
            paragraph.setText(value)
        }
    }
}
