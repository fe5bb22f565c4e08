/*
 * Wraps a Material TextInputLayout as a masked text field whose text can be tied to a
 * MutableLiveData. The layout is inflated lazily on the first touch of binding, which the init
 * block triggers by assigning maskingToggleIcon. Init then gives the layout and its edit text
 * fresh ids, applies the font and reads the value, label and placeholder XML attributes. Values
 * reach the edit text through value, text, setViewValue or setInputLiveData, and getCurrentValue
 * reads them back.
 */
package com.solberia.apex.android.maskedInput

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import apex.binding.MaskedInputBinding
import fonts.FontLoader
import com.solberia.apex.R
import com.solberia.apex.android.core.FontSpannableString
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.ValidatedLiveData
import com.google.android.material.textfield.TextInputLayout

class ApexMaskedInputView(context: Context, attrs: AttributeSet?) : LiveDataView<String>(context, attrs) {

    /**
     * Replaced by setInputLiveData when the supplied live data is a MutableLiveData.
     */
    override var inputLiveData: MutableLiveData<String> = MutableLiveData()

    override val binding by lazy {
        MaskedInputBinding.inflate(LayoutInflater.from(context), this, true)
    }

    override fun getInputLiveData(): MutableLiveData<String> = inputLiveData

    override fun getCurrentValue(): String = binding.inputLayout.editText?.text.toString()

    override fun setViewValue(input: String) {
        binding.inputLayout.editText?.text = SpannableStringBuilder(input)
    }

    /**
     * The default value for the label of the input field.
     * Will be used to populate the view if not provided by the caller.
     */
    fun defaultLabel() = "Password"

    @Deprecated("Use readonly")
    public override var readOnly: Boolean = false
        set(value) {
            field = value
            // Mirrors into readonly; setting readonly does not update readOnly.
            readonly = value
        }

    public override var readonly: Boolean = false

    var label = ""
        set(value) {
            field = value
            binding.inputLayout.hint = value
        }

    var maskingToggleIcon = true
        set(value) {
            field = value
            // True shows the password-visibility toggle as the end icon; false removes any end
            // icon.
            binding.inputLayout.endIconMode =
                if (value) TextInputLayout.END_ICON_PASSWORD_TOGGLE else TextInputLayout.END_ICON_NONE
        }

    var placeholder = ""
        set(value) {
            field = value
            binding.inputLayout.placeholderText = field
        }

    @Deprecated("Use value")
    var text: String? = null
        set(value) {
            field = value
            // Forwards to value, whose setter updates the edit text.
            this.value = field
        }

    var value: String? = null
        set(value) {
            field = value
            // A null value leaves the current edit text unchanged rather than clearing it.
            value?.let {
                binding.inputLayout.editText?.text = SpannableStringBuilder(it)
            }
        }

    init {
        // The property default does not run the setter, so this assignment applies the toggle
        // icon; as the first touch of binding it also inflates the layout.
        maskingToggleIcon = true

        binding.inputLayout.id = View.generateViewId()
        binding.inputLayout.editText?.id = View.generateViewId()

        val mediumFont = FontLoader.load(context, R.font.fidelity_sans_regular)
        binding.inputLayout.typeface = mediumFont
        binding.inputLayout.editText?.typeface = mediumFont

        val a = context.theme.obtainStyledAttributes(attrs, R.styleable.ApexMaskedInputView, 0, 0)
        try {
            value = a.getString(R.styleable.ApexMaskedInputView_value)
            label = a.getString(R.styleable.ApexMaskedInputView_label) ?: defaultLabel()

            val placeholderVal = a.getString(R.styleable.ApexMaskedInputView_placeholder)
            if (placeholderVal != null) {
                placeholder = placeholderVal
            } else {
                placeholder = ""
            }
        } catch (e: Exception) {
        } finally {
            a.recycle()
        }
    }

    override fun setErrorMessage(errorMsg: String?) {
        // Null or empty clears the message and turns the error area off; otherwise the area is
        // enabled before the styled message is set.
        if (errorMsg.isNullOrEmpty()) {
            binding.inputLayout.error = null
            binding.inputLayout.isErrorEnabled = false
        } else {
            binding.inputLayout.isErrorEnabled = true
            binding.inputLayout.error = FontSpannableString(context, errorMsg)
        }
    }

    /**
     * Type arguments are erased, so the cast checks only for MutableLiveData; any other live data
     * type leaves the view unchanged.
     */
    override fun setInputLiveData(input: ValidatedLiveData<*>) {
            (input.getValueLiveData() as? MutableLiveData<String>)?.let {
                inputLiveData = it
                val value = it.value
                binding.inputLayout.editText?.setText(value)
            }
    }
}
