/*
 * Shows a fixed critical-error status screen: a gears image, a centered level-3 heading and
 * description taken from app resources, a set image height, and a large primary retry button.
 * Assigning retryAction passes the listener on to the button's view, so the button must exist
 * first, which the init block makes sure of. The view does not show error messages and starts
 * readonly.
 */
package com.solberia.apex.android.criticalError

import compat.FontLoader
import apex.binding.ApexCriticalErrorBinding
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.solberia.apex.AppResources
import com.solberia.apex.android.core.ApexView
import com.solberia.apex.android.core.ButtonBinding
import com.solberia.apex.android.core.ButtonSize
import com.solberia.apex.android.core.ButtonVariant
import com.solberia.apex.android.heading.ApexHeadingView
import com.solberia.apex.android.textDisplay.TextAlignment

/**
 * Represents a critical error [ApexView] in the Apex Design System
 */
open class ApexCriticalErrorView(context: Context, attributeSet: AttributeSet?) :
    ApexView<String>(context, attributeSet) {
    /**
     * Inflated and attached to this view on first access; the init block reads it, so inflation
     * happens during construction.
     */
    private val bindingLazy: Lazy<ApexCriticalErrorBinding> = lazy {
        ApexCriticalErrorBinding.inflate(LayoutInflater.from(context), this, true)
    }
    val binding: ApexCriticalErrorBinding by bindingLazy

    /**
     * Sets the [OnClickListener] to be run upon the retry button click
     */
    var retryAction: View.OnClickListener? = null
        set(value) {
            field = value
            // A null listener is stored but not passed on, so the button keeps whatever action it
            // had before.
            if (value !== null) {
                button?.view?.action = value
            }
        }

    var button: ButtonBinding? = null

    init {
        button =
            ButtonBinding(context, ButtonVariant.PRIMARY, binding.button).apply {
                view?.buttonSize = ButtonSize.LARGE
            }

        binding.statusView.image =
            FontLoader.loadDrawable(resources, AppResources.drawable.gears, context.theme)
        binding.statusView.heading = (resources.getString(AppResources.string.critical_error_heading))
        binding.statusView.text = resources.getString(AppResources.string.critical_error_description)

        binding.statusView.headingLevel = ApexHeadingView.HeadingLevel.L3
        binding.statusView.apply {
            headingTextAlignment = TextAlignment.CENTER
            paragraphTextAlignment = TextAlignment.CENTER

            imageHeight =
                this@ApexCriticalErrorView.resources.getDimensionPixelSize(AppResources.dimen.critical_error_image_height)
        }
    }

    /**
     * Error messages are not shown; the status text stays as it was set in init.
     */
    override fun setErrorMessage(errorMsg: String) {
    }


    @Deprecated("Use readonly instead.", ReplaceWith("readonly"))
    override var readOnly = false
        set(e) {
            field = e
            // Passes the value on to readonly so both flags end up equal.
            readonly = e
        }

    /**
     * Starts as true, while readOnly starts as false.
     */
    override var readonly = true
        set(e) {
            field = e
        }
}
