/*
 * Presents an option-item selector that switches between two layouts. In write mode it shows a
 * labeled input, and in read mode a label plus plain text, with the readonly flag choosing which
 * container is visible. The chosen item is shown as its title in bold followed by its subtitle,
 * and setViewValue pushes the item into the input live data before updating that text. The option
 * choices live in a separately inflated contents layout that is not attached to this view:
 * setDataSource gives its options list an adapter, and modalContent exposes its container for a
 * caller to host. Label, placeholder, disclosure and readonly are read from XML attributes during
 * init.
 */
package com.solberia.apex.android.detailedSelect

import app.options.OptionItem
import app.options.OptionsAdapter
import app.options.OptionsListComponent

import apex.binding.ApexDetailedSelectBinding
import apex.binding.ApexDetailedSelectContentsBinding

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.graphics.Typeface

import androidx.lifecycle.C_2

import com.solberia.apex.R
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.ValidatedLiveData
import com.solberia.apex.android.optionsList.ApexOptionsListView

class ApexDetailedSelectView(context: Context, attributeSet: AttributeSet) : LiveDataView<OptionItem>(context, attributeSet) {

    var liveValidation: Boolean = true

    /**
     * The same text feeds both the input layout hint and the read-mode label, keeping the two
     * modes in step.
     */
    var label: String = ""
        set(value) {
            field = value
            binding.textInputLayout.hint = value
            binding.readOnlyLabel.text = value
        }

    var placeholder: String = ""
        set(value) {
            field = value
            binding.textInputLayout.placeholderText = value
        }

    /**
     * Empty text hides the disclosure view as GONE, so it takes no space; any other text shows it.
     */
    var disclosure: String = ""
        set(value) {
            field = value
            if (value.isEmpty()) {
                binding.disclosure.visibility = View.GONE
            } else {
                binding.disclosure.visibility = View.VISIBLE
            }
            binding.disclosure.text = value
        }

    /**
     * Setting this only updates the displayed text and leaves the input live data untouched;
     * setViewValue does both.
     */
    var text: OptionItem = OptionItem("", "")
        set(value) {
            field = value
            val title = value.title
            // A null or empty title clears both fields even if a subtitle is present.
            if (title.isNullOrEmpty()) {
                binding.textInputLayout.editText?.text = null
                binding.readOnlyEditText.text = ""
            } else {
                val stringBuilder = StringBuilder()
                stringBuilder.append(title)
                stringBuilder.append(" ")
                // A null subtitle still leaves the trailing space, so title "Checking" with no
                // subtitle gives "Checking ".
                stringBuilder.append(value.subtitle ?: "")
                val spannableString = SpannableString(stringBuilder.toString())
                // The title was appended first, so position is 0 and the bold span covers exactly
                // the title; for "Checking 1234" it spans 0 to 8.
                val position = stringBuilder.indexOf(title)
                spannableString.setSpan(StyleSpan(Typeface.BOLD), position, position + title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                binding.textInputLayout.editText?.setText(spannableString)
                // The read-mode field gets the plain string, so the bold styling appears only in
                // write mode.
                binding.readOnlyEditText.text = spannableString.toString()
            }
        }
    val modalContent: LinearLayout
    val accountListComponent: OptionsListComponent

    /**
     * Inflated and attached to this view on first access, which happens during init when the
     * property setters run.
     */
    override val binding: ApexDetailedSelectBinding by lazy {
        ApexDetailedSelectBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Inflated with attachToParent false, so these contents join no view hierarchy until a caller
     * adds them.
     */
    val contentsBinding : ApexDetailedSelectContentsBinding by lazy {
        ApexDetailedSelectContentsBinding.inflate(LayoutInflater.from(context), this, false)
    }

    override var inputLiveData: C_2<OptionItem> = C_2()

    /**
     * Returns an OptionItem with empty title and subtitle when the read yields null, so callers
     * never receive null.
     */
    override val currentValue: OptionItem
        get() {
            val value = inputLiveData.e()
            if (value == null) {
                return OptionItem("","")
            }
            return value
        }

    /**
     * Assigning readOnly also assigns readonly, so the visibility switch runs whichever name is
     * used.
     */
    @Deprecated("Use readonly")
    override var readOnly: Boolean = false
        set(value) {
            field = value
            readonly = value
        }

    override var readonly: Boolean = false
        set(readOnly) {
            field = readOnly

            // Exactly one of the two containers is visible at a time.
            if (readOnly) {
                binding.writeModeContainer.visibility = View.GONE
                binding.readModeContainer.visibility = View.VISIBLE
            } else {
                binding.writeModeContainer.visibility = View.VISIBLE
                binding.readModeContainer.visibility = View.GONE
            }
        }

    init {

        // Reading contentsBinding here inflates the contents layout during construction.
        modalContent = contentsBinding.detailedSelectContainer

        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.ApexDetailedSelectView, 0, 0)
        try {
            // Each value goes through its setter and updates the bound views at once; if a read
            // throws, the attributes after it keep their defaults.
            readonly = typedArray.getBoolean(R.styleable.ApexDetailedSelectView_readonly, false)
            label = typedArray.getString(R.styleable.ApexDetailedSelectView_label) ?: ""
            placeholder = typedArray.getString(R.styleable.ApexDetailedSelectView_placeholder) ?: ""
            disclosure = typedArray.getString(R.styleable.ApexDetailedSelectView_disclosure) ?: ""
        } catch (e: Exception) {
        } finally {
            typedArray.recycle()
        }

        binding.readOnlyLabel.binding.label.setTextAppearance(R.style.HeliosTypographyBodySmall);

        val optionsList: ApexOptionsListView = contentsBinding.detailedSelectOptionsList
        // Starts with an empty option list and wraps the same options list view that setDataSource
        // later gives an adapter.
        accountListComponent = OptionsListComponent(context, optionsList, emptyList())
    }

    override fun getInputLiveData(): C_2<OptionItem> {
        return inputLiveData
    }

    public override fun setErrorMessage(errorMsg: String?) {
        // Null and empty messages both clear the error instead of showing a blank one.
        if (errorMsg == null || errorMsg.isEmpty()) {
            binding.textInputLayout.error = null
        } else {
            binding.textInputLayout.error = errorMsg
        }
    }

    @Suppress("UNCHECKED_CAST")
    public override fun setInputLiveData(input: ValidatedLiveData<*>) {
        // If the value holder is not a C_2, the safe cast yields null and the method returns,
        // keeping the current inputLiveData; the element type is unchecked, so a holder of another
        // item type is still accepted.
        inputLiveData = (input.valueLiveData as? C_2<OptionItem>) ?: return
    }

    public override fun setViewValue(input: OptionItem) {
        // The live data is updated before the displayed text.
        inputLiveData.p(input)
        text = input
    }

    fun setDataSource(source: List<OptionItem>) {
        // Each call installs a new adapter built from the given list rather than updating the
        // existing one.
        contentsBinding.detailedSelectOptionsList.recyclerAdapter = OptionsAdapter(context, source)
    }
}
