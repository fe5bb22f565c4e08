package com.solberia.apex.android.select

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import androidx.lifecycle.C_2
import com.solberia.apex.R
import com.solberia.apex.android.core.KeyValuePair
import com.solberia.apex.android.core.LiveDataView
import com.solberia.apex.android.core.ValidatedLiveData
import apex.binding.SelectBinding
import fonts.FontLoader
import utils.setReadOnly

/**
 * Houses the Select View. This view contains a TextInputLayout (with a  material design drop down style),
 * which has an attached ArrayAdapter ([arrayAdapter]) class, which houses the underlying items to be selected.
 *
 * The items are reflected in the drop down.
 */
open class ApexSelectView(context: Context, attrs: AttributeSet?) :
    LiveDataView<KeyValuePair>(context, attrs) {

    override val binding: SelectBinding by lazy {
        SelectBinding.inflate(LayoutInflater.from(context), this, true)
    }


    /**
     * value of the selected item
     */
    override val currentValue: KeyValuePair
        get() {
            // An empty key and value stand for no selection until inputLiveData holds a value.
            return inputLiveData.value ?: KeyValuePair("", "")
        }

    /**
     * keeps track of the items to be displayed in the drop down
     */
    protected open val selectedValues = ArrayList<KeyValuePair>()

    /**
     * provides functionality to reflect items in the drop down
     */
    protected open val arrayAdapter: ArrayAdapter<KeyValuePair> =
        ArrayAdapter(getContext(), R.layout.apex_select_item, selectedValues)

    /**
     * Fallback used when the label attribute is absent.
     */
    val defaultLabel: String = context.getString(R.string.apex_select_default_label)

    /**
     * public slot to show 'hint' above text input
     */
    var label: String = defaultLabel
        set(value) {
            field = value
            binding.selectTextInput.hint = value
        }

    /**
     * public slot to show 'hint' in text input
     */
    var placeHolder: String? = null
        set(value) {
            field = value
            binding.selectTextInput.placeholderText = value
        }
    /**
     * Keeps track of whether this component should validate on every text input
     */
    var liveValidation: Boolean = true

    /**
     * tracks the latest user input
     */
    internal override var inputLiveData: C_2<KeyValuePair> = C_2()

    /**
     * exposes [inputLiveData] publicly
     */
    override fun getInputLiveData(): C_2<KeyValuePair> {
        return inputLiveData
    }

    /**
     * public slot to determine whether read only state is enabled
     */
    @Deprecated("Use readonly")
    override var readOnly: Boolean = false
        set(value) {
            field = value
            readonly = value
        }

    /**
     * public slot to determine whether read only state is enabled
     */
    override var readonly: Boolean = false
        set(value) {
            field = value
            val vt = binding.selectTextInput
            setReadOnly(vt, value, editTextPaddingLeft, editTextPaddingBottom)
        }

    private val typeface =
        FontLoader.getFont(context, R.font.fidelity_sans_regular)

    private var editTextPaddingLeft: Int? = null
    private var editTextPaddingBottom: Int? = null

    /**
     * init block. Sets array adapter to drop down component and prevents on default out of box keyboard
     */
    init {
        // setting the 'opener' of the drop down to not show
        binding.selectTextInput.isEndIconVisible = false

        // tap into the attributes of the widget
        val custom = arrayAdapter.context.theme.obtainStyledAttributes(
            attrs, R.styleable.ApexSelect, 0, 0
        )

        // Recycling in finally releases the TypedArray even if reading an attribute throws.
        try {
            label =
                custom.getString(R.styleable.ApexSelect_label) ?: defaultLabel
            placeHolder = custom.getString(R.styleable.ApexSelect_placeholder)
            readonly = custom.getBoolean(R.styleable.ApexSelect_readonly, false)
        } finally {
            custom.recycle()
        }

        // prevent box from handling keyboard
        binding.selectTextInput.editText?.keyListener = null

        binding.selectTextInput.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                SelectFocusHelper.onFocusGained(this, context)
            }
        }

        // The readonly setter passes these paddings to setReadOnly; a missing EditText gives 0.
        editTextPaddingLeft = binding.selectTextInput.editText?.paddingLeft ?: 0
        editTextPaddingBottom = binding.selectTextInput.editText?.paddingBottom ?: 0

        binding.selectTextInput.typeface = typeface
        binding.selectTextInput.editText?.typeface = typeface

        // on losing focus without a value, store an empty selection
        binding.selectDropdown.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Only an unset value is filled, so an existing selection survives losing focus.
                if (inputLiveData.value == null) {
                    inputLiveData.p(KeyValuePair("", ""))
                }
            }
        }

        binding.selectDropdown.setAdapter(arrayAdapter)
        // With the key listener removed, this also keeps the soft keyboard hidden when the drop
        // down gains focus.
        binding.selectDropdown.isShowSoftInputOnFocus = false

        /**
         * As a text box is being typed in, update the current user input
         */
        binding.selectDropdown.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            // Any shown error is cleared before each text change; a new one arrives only through
            // setErrorMessage.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Remove error on reset
                binding.selectTextInput.error = null
                binding.selectTextInput.isErrorEnabled = false
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Text is matched on value, not key, and every matching item is passed to
                // inputLiveData.p, so duplicate values give more than one call.
                var inserted = false
                this@ApexSelectView.selectedValues.forEach {
                    if (it.value == s.toString()) {
                        inputLiveData.p(it)
                        inserted = true
                    }
                }

                // Text matching no item becomes a pair with key and value equal to the text, e.g.
                // "abc" gives ("abc", "abc").
                if (!inserted) {
                    inputLiveData.p(KeyValuePair(s.toString(), s.toString()))
                }
            }
        })
    }


    /**
     * The adapter wraps selectedValues, so this empties and refills that same list.
     */
    fun replaceItems(newItems: Collection<KeyValuePair>) {
        arrayAdapter.clear()
        arrayAdapter.addAll(newItems)
        arrayAdapter.notifyDataSetChanged()
    }


    override fun setViewValue(input: KeyValuePair) {
        inputLiveData.p(input)
        // An empty value leaves the shown text as it is; otherwise setText with filter false sets
        // the text without filtering, and the text watcher then runs again on the new text.
        if (input.value.isNotEmpty()) {
            binding.selectDropdown.setText(input.value, false)
        }
    }

    /**
     * sets the error on the input layout
     *
     * @param errorMsg the error to set
     */
    override fun setErrorMessage(errorMsg: String?) {
        // Null and an empty string both clear the error.
        if (errorMsg.isNullOrEmpty()) {
            binding.selectTextInput.error = null
        } else {
            binding.selectTextInput.error = errorMsg
        }
    }

    override fun setInputLiveData(input: ValidatedLiveData<*>) {
        // Only the C_2 class is checked, not its type argument; any other value keeps the current
        // inputLiveData.
        val liveData = input.valueLiveData as? C_2<KeyValuePair>
        if (liveData != null) {
            inputLiveData = liveData
        }
    }
}
