package com.solberia.apex.android.core

import android.content.Context
import android.graphics.Typeface
import android.text.InputType as AndroidInputType
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.lifecycle.C_2
import com.solberia.apex.R
import apex.binding.TextInputBinding
import font.FontLoader

@Suppress("TooManyFunctions")
abstract class EditTextView<InputType>(context: Context, attrs: AttributeSet?) : LiveDataView<InputType>(context, attrs) {
    /**
     * Every EditTextView sub class must implement fun text input type
     */
    @Deprecated("Use value")
    abstract var text: InputType
    /**
     * Every EditTextView sub class must implement fun value that
     * represent the underlying view value as a [InputType].
     */
    abstract var value: InputType

    /**
     * Stores the formatter function for what to display instead
     * of the value when this view is in read-only mode.
     * This handler operates on the [InputType].
     * This function only triggers when read-only is set to true.
     */
    open var formatter: (InputType) -> String = { input -> input.toString() }

    /**
     * Strng of characters to remove or rather filter out.
     * Useful for cases where a regular expression fails or
     * is not optimal.
     * As in Floating point amount would replace any decimal place, comma and currency symbol.
     * To filter out.
     *
     * Default is no characters are filtered.
     */
    open var formattingCharacters: Regex = Regex("")

    /**
     * [formatter....] removeFormat.invoke("249483.28484$")
     *
     * This mutable lambda function performs custom parsing of the string to filer out unwanted or
     * malformed characters.
     */
    open var removeFormat:  (String) -> String = { input -> input }

    /**
     * Inflates into this view on first access, so the first setter that touches binding is the
     * point where the layout is added.
     */
    override val binding: TextInputBinding by lazy {
        TextInputBinding.inflate(LayoutInflater.from(context), this, true)
    }

    internal override var inputLiveData: C_2<InputType> = C_2()

    private var focusGained = false
    protected open var valueMasked = false

    /**
     * Defaults to a no-op.
     */
    var onInputCompletion: (InputType) -> Unit = { input -> }

    override fun getInputLiveData(): C_2<InputType> {
        return inputLiveData
    }

    /**
     * Loaded during construction; the label and readonly setters reapply it to the input and
     * read-only views.
     */
    val fidelityRegularFont: Typeface =  FontLoader.load(context, R.font.fidelity_sans_regular)

    /**
     * Focus changes reach handleFocusChange only on an EditText where this has been called.
     */
    fun EditText.setupOnFocusChanged() {
        this.setOnFocusChangeListener { view, hasFocus ->
            handleFocusChange(this@EditTextView, view, hasFocus)
        }
    }

    /**
     * Controls triggering validation when this view loses focus.
     * Flag is useful in complex cases where validation is expensive.
     */
    var liveValidation: Boolean = true

    /**
     * The kind of keyboard shown for the text input.
     */
    var keyboardType: KeyboardType = KeyboardType.TEXT
    set(value) {
        field = value
        // Safe calls mean nothing is set when the layout has no inner EditText.
        when(value) {
            KeyboardType.TEXT -> binding.textInput.editText?.inputType = (AndroidInputType.TYPE_CLASS_TEXT)
            KeyboardType.NUMERIC -> binding.textInput.editText?.inputType =
                (
                                AndroidInputType.TYPE_NUMBER_FLAG_DECIMAL or
                                AndroidInputType.TYPE_CLASS_NUMBER
                        )
            KeyboardType.CURRENCY -> binding.textInput.editText?.inputType =
                (
                        AndroidInputType.TYPE_CLASS_NUMBER or
                                AndroidInputType.TYPE_NUMBER_FLAG_DECIMAL
                        )
            }
        }

    /**
     * The label for the [TextInput] displayed above the
     * text box to inform what the user is entering.
     * Example.
     * Account Nickname, Account Number, Routing Number
     */
    var label: String = ""
    set(value) {
        field = value
        binding.textInput.hint = value
        binding.textInput.typeface = (fidelityRegularFont)
        binding.textInput.editText?.typeface = (fidelityRegularFont)
        binding.readOnlyLabel.text = value
        binding.readOnlyLabel.typeface = (fidelityRegularFont)
        binding.readOnlyEditText.typeface = (fidelityRegularFont)
        // Only fills an empty description, so an explicit one is kept. Example: label "Account
        // Number" with no description sets both; a later label "Routing Number" leaves the
        // description as "Account Number".
        if (accessibilityDescription.isNullOrEmpty()) accessibilityDescription = value
    }

    /**
     * Accessibility description displayed for the
     * [TextInput] for accessibility software reading
     * this version of [TextInput].
     * Example.
     * Account Nickname text input
     * Account Number text input
     * Routing Number text input
     */
    var accessibilityDescription: String? = null
        set(value) {
            field = value
            binding.textInput.contentDescription = value
        }

    /**
     * A boolean flag that decide to showMessage the counter display for the [TextInput]
     */
    var counter: Boolean = false
        set(value) {
            field = value
            binding.textInput.isCounterEnabled = value
        }

    /**
     * Helper text is smaller grey font below the text box
     */
    var helperText: String = ""
        set(value) {
            field = value
            binding.textInput.helperText = value
        }

    /**
     * Prefix text shown before the input value
     */
    internal var prefixDecorator: String = ""
        set(value) {
            field = value
            binding.textInput.prefixText = field
            // Setting a prefix also turns off full-screen extract editing, and it replaces any
            // other IME options already on the field.
            binding.textInput.editText?.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
        }

    internal var suffixeDecorator: String = ""

    /**
     * Placeholder text shown in the text box
     */
    var placeholder: String = ""
        set(value) {
            field = value
            binding.textInput.placeholderText = field
        }

    /**
     * Disclosure text; its view is hidden when the text is empty
     */
    var disclosure: String? = ""
        set(value) {
            field = value
            // Null and "" both hide the disclosure with GONE, so it takes no layout space.
            if (disclosure.isNullOrEmpty()) {
                binding.disclosure.visibility = View.GONE
            } else {
                binding.disclosure.visibility = View.VISIBLE
                binding.disclosure.text = field ?: ""
            }
        }

    /**
     * Set counter states for the TextInput
     * @param maxCharacters is an Int maximum length of the counter
     */
    var maxCharacters: Int? = null
        set(value) {
            field = value
        // Null leaves the previous counter limit in place.
        if (field != null) {
            binding.textInput.counterMaxLength = field!!
        }
    }

    var viewVisibility: Int = View.VISIBLE
    set(value) {
        field = value
        binding.textInput.visibility = value
    }

    @Deprecated("Use readonly")
    override var readOnly: Boolean = false
        set(value) {
            // Forwards to readonly so the deprecated flag drives the same view switch; setting
            // readonly does not update readOnly.
            field = value
            readonly = value
        }

    override var readonly: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.writeModeContainer.visibility = View.GONE
                binding.readModeContainer.visibility = View.VISIBLE
                // The read-only text is built once, when readonly is set, and a later value change
                // does not refresh it. When e() returns null, the previous text stays. Example:
                // prefix "$" and a formatter result of "12.50" fill read_only_value with "$" and
                // "12.50".
                inputLiveData.e()?.let {
                    binding.readOnlyEditText.text =
                        context.getString(
                            R.string.read_only_value,
                            prefixDecorator,
                            formatter.invoke(it)
                        )
                }
                binding.readOnlyEditText.typeface = (fidelityRegularFont)
            } else {
                binding.writeModeContainer.visibility = View.VISIBLE
                binding.readModeContainer.visibility = View.GONE
            }
        }

    override fun setErrorMessage(errorMsg: String?) {
        // Disabling the error as well as clearing it removes the error row from the layout.
        if (errorMsg.isNullOrEmpty()) {
            binding.textInput.error = null
            binding.textInput.isErrorEnabled = false
        } else {
            binding.textInput.isErrorEnabled = true
            binding.textInput.error = FontSpannableString(context, errorMsg)
            // Sends a focus event so accessibility services move to the field and read the error.
            binding.textInput.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
        }
    }

    open fun getDefaultLabel(): String {
        val label: String = context.resources.getString(R.string.default_label)
        return label
    }

    /**
     * Sets the view attached data to the view widget component specially the
     * EditText value.
     */
    override fun setViewValue(input: InputType) {
        // Uses toString, so a null input shows the text "null".
        binding.textInput.editText?.text = SpannableStringBuilder(input.toString())
    }

    private fun handleFocusChange(editTextView: EditTextView<*>, view: View, hasFocus: Boolean) {
        if (hasFocus) {
            // A masked value is cleared on focus, so the user types a fresh value rather than
            // editing the mask.
            if (editTextView.valueMasked) {
                editTextView.valueMasked = false
                editTextView.binding.textInput.editText?.setText("")
            }
            // Validation on focus loss runs only after the field has had focus at least once.
            editTextView.focusGained = true
        } else {
            // When liveValidation is false, this trigger is skipped entirely.
            if (editTextView.focusGained && !hasFocus && editTextView.liveValidation) {
                editTextView.shouldValidate.p(true)
            }
        }
    }
}
