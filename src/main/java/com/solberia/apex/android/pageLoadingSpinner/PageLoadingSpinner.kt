/*
 * Shows a loading spinner with a caption, switching between a plain caption and a locked "secure"
 * look that uses its own theme colour. The binding is inflated lazily on first access, and in
 * practice that first access is the secure assignment in init. Setting secure rewrites the
 * caption, icon, content description and spinner tint together. text is always stored but only
 * shown while secure is false, so turning secure off restores the last text given.
 */
package com.solberia.apex.android.pageLoadingSpinner

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import apex.binding.PageLoadingSpinnerBinding
import com.solberia.apex.R
import drawable.DrawableLoader

class PageLoadingSpinner(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    /**
     * Inflation attaches the layout to this view, and because it is lazy it runs on the first read
     * of binding rather than during field initialisation.
     */
    private val bindingLazy = lazy {
        PageLoadingSpinnerBinding.inflate(LayoutInflater.from(context), this, true)
    }

    val binding by bindingLazy

    /**
     * The default is assigned to the field directly, so the setter does not run for it; this
     * caption is first displayed when init assigns secure = false.
     */
    var text: String = context.getString(R.string.loading_spinner)
        set(value) {
            field = value
            if (!secure) {
                binding.progressText.text = field
                binding.progressText.contentDescription = field
            }
        }

    /**
     * A clickable, focusable container consumes touches, so views beneath the spinner do not
     * receive them while this is true.
     */
    var preventInteraction: Boolean = true
        set(value) {
            field = value
            binding.container.isClickable = field
            binding.container.isFocusable = field
        }

    var secure: Boolean = false
        set(value) {
            field = value

            val typedValue = TypedValue()

            if (secure) {
                val drawable = DrawableLoader.getDrawable(context, R.drawable.apex_lock_icon)

                binding.progressText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                binding.progressText.text = context.getString(R.string.secure_loading_spinner)
                binding.progressText.contentDescription = context.getString(R.string.secure_loading_spinner)
                // resolveRefs is true, so a theme attribute that points at a colour resource
                // resolves to the final colour value in data.
                context.theme.resolveAttribute(R.attr.apex_loading_spinner_secure, typedValue, true)
            } else {
                binding.progressText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                binding.progressText.text = text
                binding.progressText.contentDescription = text
                context.theme.resolveAttribute(R.attr.apex_loading_spinner_default, typedValue, true)
            }
            // SRC_IN keeps the spinner's shape and replaces its colours with the resolved theme
            // colour.
            binding.progressBar.indeterminateDrawable.colorFilter =
                    PorterDuffColorFilter(typedValue.data, PorterDuff.Mode.SRC_IN)
        }

    init {
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.ApexLoadingSpinner, 0, 0)
        secure = attributes.getBoolean(R.styleable.ApexLoadingSpinner_isSecure, false)

        preventInteraction = attributes.getBoolean(R.styleable.ApexLoadingSpinner_preventInteraction, true)
        attributes.recycle()

        binding.progressText.isClickable = false
        // Lets accessibility services move focus onto the loading text
        ViewCompat.setAccessibilityDelegate(
                binding.progressText,
                object: AccessibilityDelegateCompat() {
                    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
                        super.onInitializeAccessibilityNodeInfo(host, info)
                        info.addAction(AccessibilityNodeInfoCompat.ACTION_FOCUS)
                    }
                }
        )
    }
}
