/*
 * Combines a formatted phone-number input and a mobile checkbox into one live-data view whose
 * value is a map read under the keys "phoneNumber" and "isMobile". Init sets the number input up
 * for numeric entry with phone formatting and a 14-character limit. It then applies the XML
 * attributes for read-only mode, labels and hiding the checkbox. Switching to read-only pushes the
 * flag to both children and replaces the number input's read-only text with a read-back string
 * built from the current map. The deprecated readOnly forwards to readonly, so both stay in step.
 */
package com.solberia.apex.android.phone

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import apex.binding.PhoneViewBinding
import com.solberia.apex.R
import com.solberia.apex.android.core.KeyboardType
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.ValidatedLiveData
import formatting.formatPhoneNumber
import app.selection.SelectionType

class ApexPhoneView(context: Context, attrSet: AttributeSet?) : LiveDataView<Map<String, Any>>(context, attrSet) {

    /**
     * Separate backing fields: readOnlyValue serves only the deprecated readOnly, and
     * readonlyValue serves readonly.
     */
    private var readOnlyValue = false
    private var readonlyValue = false

    override var inputLiveData = MutableLiveData<Map<String, Any>>(mutableMapOf())
    override val binding by lazy { PhoneViewBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * A null live-data value reads as a new empty map rather than null.
     */
    override val currentValue: Map<String, Any> get() = inputLiveData.value ?: mutableMapOf()

    override fun setViewValue(input: Map<String, Any>) {}
    override fun setErrorMessage(errorMsg: String?) {}

    override fun getInputLiveData(): MutableLiveData<Map<String, Any>> = inputLiveData

    @Deprecated("Use readonly instead")
    override var readOnly: Boolean
        get() = readOnlyValue
        set(isReadOnly) {
            readOnlyValue = isReadOnly
            readonly = isReadOnly
        }

    override var readonly: Boolean
        get() {
            return readonlyValue
        }
        set(isReadOnly) {
            readonlyValue = isReadOnly
            binding.phoneNumberInput.readonly = readonlyValue
            binding.mobileCheckbox.readonly = readonlyValue
            // The read-back text reflects the map at the moment readonly is set to true; later
            // value changes do not rebuild it here.
            if (readonly) {
                // The suffix is empty if the checkbox is disabled, if isMobile is anything but
                // Boolean true, or if the read-only label is empty; otherwise it is the label in
                // parentheses, so label Mobile gives "(Mobile)".
                val mobileType = if (!disableMobileCheckbox) (inputLiveData.value?.get("isMobile") == true).let {
                    if (it) {
                        if (!TextUtils.isEmpty(binding.mobileCheckbox.readonlyLabel)) "(" + binding.mobileCheckbox.readonlyLabel + ")" else ""
                    } else {
                        ""
                    }
                } else ""

                // A missing phoneNumber becomes an empty string before it is formatted.
                binding.phoneNumberInput.binding.readonlyText.text = context.getString(
                        R.string.apex_phone_read_back,
                        formatPhoneNumber("${inputLiveData.value?.get("phoneNumber") ?: ""}"),
                        mobileType
                )
            }
        }
    @Suppress("unused", "MemberVisibilityCanBePrivate")
    var disableMobileCheckbox = false
        set(disabled) {
            field = disabled
            binding.mobileCheckbox.visibility = if (disabled) View.GONE else View.VISIBLE
        }

    override fun setInputLiveData(input: ValidatedLiveData<*>) {
        // Generic types are erased, so the cast only checks for MutableLiveData; any other type
        // leaves the current inputLiveData in place.
        @Suppress("UNCHECKED_CAST")
        (input.valueLiveData as? MutableLiveData<Map<String, Any>>)?.let{ inputLiveData = it }
    }

    init {
        binding.phoneNumberInput.keyboardType = KeyboardType.NUMERIC
        binding.phoneNumberInput.formatter = { changedString: String -> formatPhoneNumber(changedString) }
        binding.mobileCheckbox.toggleType = SelectionType.CHECKBOX

        binding.phoneNumberInput.formattingCharacters = Regex("[( )-]")
        // 14 leaves room for ten digits plus four characters matched by formattingCharacters.
        binding.phoneNumberInput.maxCharacters = 14

        val attributes = context.theme.obtainStyledAttributes(attrSet, R.styleable.ApexPhoneView, 0, 0)

        // This is read before the labels and disableMobileCheckbox are applied; with the initial
        // empty map, a read-back built here has an empty number and no mobile suffix.
        readonly = attributes.getBoolean(R.styleable.ApexPhoneView_readonly, false)
        binding.phoneNumberInput.label =
                attributes.getString(R.styleable.ApexPhoneView_telephone_number_label) ?: "Phone"

        // An empty read-only label makes the mobile suffix in the read-back empty even when
        // isMobile is true.
        binding.mobileCheckbox.readonlyLabel =
                attributes.getString(R.styleable.ApexPhoneView_checkbox_readonly_label) ?: ""

        binding.mobileCheckbox.label =
                attributes.getString(R.styleable.ApexPhoneView_checkbox_label) ?: "(Mobile)"

        disableMobileCheckbox = attributes.getBoolean(R.styleable.ApexPhoneView_checkbox_disabled, false)
        attributes.recycle()
    }
}
