/*
 * A labelled group container. Its layout is inflated into the view itself during construction.
 * When XML inflation finishes, the children declared in XML are moved into the inner child
 * container. The label comes from the ApexDataSet label attribute, with a fixed fallback.
 * Read-only state is only stored: setting the deprecated readOnly also sets readonly, but not the
 * other way round. Error messages are ignored.
 */
package com.solberia.apex.android.fieldset

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import apex.binding.FieldsetBinding
import com.solberia.apex.AppResources
import com.solberia.apex.android.core.ApexView

class FieldSetView(context: Context, attributeSet: AttributeSet) :
    ApexView<String>(context, attributeSet) {

    private val bindingLazy = lazy {
        FieldsetBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * The init block reads binding, so the layout is inflated and attached as child 0 before the
     * XML children are added. onFinishInflate relies on that position.
     */
    val binding: FieldsetBinding by bindingLazy

    private var readOnlyFlag = false
    private var readonlyFlag = false

    @Deprecated("Use readonly")
    override var readOnly: Boolean
        get() = readOnlyFlag
        set(value) {
            readOnlyFlag = value
            readonly = value
        }

    override var readonly: Boolean
        get() = readonlyFlag
        set(value) {
            readonlyFlag = value
        }

    override fun onFinishInflate() {
        // Move the children declared in XML into the container, keeping the inflated layout at index 0.
        while (getChildCount() > 1) {
            val v = getChildAt(1)
            removeViewAt(1)
            binding.childContainer.addView(v)
        }

        // The children are moved before super runs, so any base-class handling sees the final
        // hierarchy.
        super.onFinishInflate()
    }

    override fun setErrorMessage(errorMsg: String?) {
        // NoOp
    }

    init {
        val a = context.theme.obtainStyledAttributes(attributeSet, AppResources.styleable.ApexDataSet, 0, 0)
        binding.label.text = a.getString(AppResources.styleable.ApexDataSet_label) ?: "Group Label"
        a.recycle()
    }
}
