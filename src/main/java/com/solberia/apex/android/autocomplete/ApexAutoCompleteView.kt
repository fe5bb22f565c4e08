/*
 * Wraps an autocomplete text field whose current choice is kept in a MutableLiveData of
 * ApexOption, with a read mode that swaps the input for plain label and text views. Each text
 * change is matched against the list given to setupDataSource. An exact match on value passes that
 * option to inputLiveData; any other text passes an ApexOption built from an empty string and the
 * typed text. Picking from the drop-down writes the text from onInputCompletion and clears focus,
 * which sends the focus handler down its blur path. Styled XML attributes set read mode, label,
 * placeholder, disclosure and threshold at construction.
 */
package com.solberia.apex.android.autocomplete

import fonts.FontLoader
import apex.binding.AutocompleteBinding
import android.content.Context
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.MutableLiveData
import com.solberia.apex.R
import com.solberia.apex.android.core.ApexOption
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.ValidatedLiveData

class ApexAutoCompleteView(
    context: Context, attrs: AttributeSet?
) : LiveDataView<ApexOption>(
    context, attrs
) {

    /**
     * Inflated into this view on first access; init touches it first, so the layout is attached
     * during construction.
     */
    override val binding by lazy {
        AutocompleteBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Replaceable through setInputLiveData; the watcher and handlers read this property on every
     * call, so they follow the swap.
     */
    override var inputLiveData: MutableLiveData<ApexOption> = MutableLiveData()

    override fun getInputLiveData(): MutableLiveData<ApexOption> {
        return inputLiveData
    }

    override fun getCurrentValue(): ApexOption {
        // Falls back to an ApexOption of two empty strings, so callers never receive null.
        return inputLiveData.value ?: ApexOption("", "")
    }

    /**
     * The option reaches inputLiveData even when its value is empty, but only a non-empty value
     * replaces the shown text. setText with filtering off fills the field without popping the
     * drop-down, yet the text watcher still fires and follows this with the matching item or a
     * keyless option.
     */
    override fun setViewValue(input: ApexOption) {
        inputLiveData.p(input)
        if (input.value.isNotEmpty()) {
            binding.apexAutocomplete.setText(input.value, false)
        }
    }

    /**
     * Set on the first focus and never reset, so a blur before any focus does not trigger
     * validation.
     */
    private var hadFocus = false
    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        when {
            hasFocus -> {
                hadFocus = true
                // The drop-down reopens on focus only when the field already holds non-blank text.
                if (!binding.apexAutocomplete.text.isBlank()) {
                    binding.apexAutocomplete.showDropDown()
                }
            }
            hadFocus && !hasFocus -> {
                shouldValidate.p(true)
                binding.apexAutocomplete.dismissDropDown()
            }
        }
    }

    private fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        val option = parent.getItemAtPosition(position) as ApexOption
        // With the default onInputCompletion the text equals option.value, so the watcher finds
        // this same option in items; a completion returning other text makes the watcher pass a
        // keyless option instead.
        binding.apexAutocomplete.setText(onInputCompletion(option), false)
        binding.apexAutocomplete.clearFocus()
    }

    /**
     * Stays null until setupDataSource gets a non-empty list; while null, no typed text matches an
     * option.
     */
    private var items: List<ApexOption>? = null
    fun getDataSource(): List<ApexOption>? = items
    override fun setErrorMessage(errorMsg: String?) {
        if (!errorMsg.isNullOrEmpty()) {
            binding.autocompleteContainer.error = errorMsg
        } else {
            binding.autocompleteContainer.error = null
        }
    }

    override fun setInputLiveData(input: ValidatedLiveData<*>) {
        // When the given LiveData has no valueLiveData, the early return keeps the current
        // inputLiveData.
        inputLiveData = input.valueLiveData as MutableLiveData<ApexOption>? ?: run { return }
    }

    fun setupDataSource(dataSource: List<ApexOption>) {
        // An empty list is ignored, leaving the previous items and adapter in place.
        if (dataSource.isNotEmpty()) {
            items = dataSource
            val adapter = ArrayAdapter(
                context, android.R.layout.simple_list_item_1, dataSource
            )
            binding.apexAutocomplete.setAdapter(adapter)
            adapter.notifyDataSetChanged()
        }
    }

    var liveValidation: Boolean = true

    var onInputCompletion: (ApexOption) -> String = { it.value }

    /**
     * Setting null keeps the shown text; a non-null text goes through the text watcher like
     * typing.
     */
    var value: String? = ""
        set(value) {
            field = value
            value?.let { binding.apexAutocomplete.setText(SpannableStringBuilder(it)) }
        }
    var label: String? = ""
        set(value) {
            field = value
            value?.let { binding.autocompleteContainer.hint = value }
        }

    var placeholder: String? = ""
        set(value) {
            field = value
            value?.let { binding.autocompleteContainer.placeholderText = value }
        }

    var disclosure: String? = ""
        set(value) {
            field = value
            if (!value.isNullOrEmpty()) {
                binding.disclosure.visibility = View.VISIBLE
                binding.disclosure.text = disclosure ?: ""
            } else {
                binding.disclosure.visibility = View.GONE
            }
        }

    /**
     * Kept for callers of the old name; every write is forwarded to readonly.
     */
    @Deprecated("Use readonly")
    override var readOnly: Boolean = false
        set(value) {
            field = value
            readonly = value
        }

    private var readonlyMode = false
    override var readonly: Boolean
        get() = readonlyMode
        set(value) {
            readonlyMode = value
            if (value) {
                binding.writeModeContainer.visibility = View.GONE
                binding.readModeContainer.visibility = View.VISIBLE
                // Text and hint are copied only at the moment of switching, so later edits do not
                // reach read mode until readonly is set again.
                binding.readOnlyText.text = binding.apexAutocomplete.text
                binding.readOnlyLabel.text = binding.autocompleteContainer.hint
            } else {
                binding.writeModeContainer.visibility = View.VISIBLE
                binding.readModeContainer.visibility = View.GONE
            }
        }

    /**
     * Passed to AutoCompleteTextView.setThreshold as the count of typed characters before
     * suggestions show; null leaves the current threshold.
     */
    var threshold: Int? = 1
        set(value) {
            field = value
            value?.let { binding.apexAutocomplete.setThreshold(it) }
        }

    init {
        shouldValidate.p(false)
        binding.apexAutocomplete.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(
                charSequence: CharSequence?, startIndex: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                item: CharSequence?, startIndex: Int, count: Int, lengthAfter: Int
            ) {
                // A known option with the typed text wins; otherwise the text is kept without a key
                val selectedItem = items?.firstOrNull { it.value == item.toString() }
                // Example: with an item whose value is "Ohio", typing "Ohio" passes that item,
                // while "Ohi" passes ApexOption("", "Ohi").
                if (selectedItem != null) {
                    inputLiveData.p(selectedItem)
                } else {
                    inputLiveData.p(ApexOption("", item.toString()))
                }
            }
        })
        binding.apexAutocomplete.onFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
            onFocusChanged(
                view, hasFocus
            )
        }
        binding.apexAutocomplete.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                onItemSelected(
                    parent, view, position, id
                )
            }

        val attributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.ApexAutoCompleteView, 0, 0
        )
        // Each assignment runs its property setter, so the views update at once; the finally block
        // recycles the TypedArray even when a read throws.
        try {
            readOnly = attributes.getBoolean(R.styleable.ApexAutoCompleteView_readonly, false)
            label = attributes.getString(R.styleable.ApexAutoCompleteView_label) ?: ""
            placeholder = attributes.getString(R.styleable.ApexAutoCompleteView_placeholder) ?: ""
            disclosure = attributes.getString(R.styleable.ApexAutoCompleteView_disclosure)
            // Without the attribute, suggestions start after one typed character.
            threshold = attributes.getInt(R.styleable.ApexAutoCompleteView_threshold, 1)

        } catch (e: Exception) {
        } finally {
            attributes.recycle()
        }
        val labelFont = 
            FontLoader.load(context, R.font.fidelity_sans_regular)
        // Both read-mode views get the same font loaded through FontLoader.
        binding.readOnlyLabel.typeface = labelFont
        binding.readOnlyText.typeface = 
            FontLoader.load(context, R.font.fidelity_sans_regular)
    }
}
