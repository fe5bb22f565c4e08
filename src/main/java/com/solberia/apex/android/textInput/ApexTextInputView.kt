/*
 * A text field built on a TextInputLayout. It shows formatted text while it publishes the
 * unformatted value to a MutableLiveData, and setInputLiveData can swap that live data for a view
 * model's. A TextWatcher strips formatting characters, reapplies formatter, treats a backspace
 * over formatting characters as deleting the character before them, and puts the cursor back. XML
 * attributes supply the starting value, label, placeholder and flags. Saved state carries the live
 * data value only while handleState is true.
 */
package com.solberia.apex.android.textInput

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import apex.binding.TextInputBinding
import com.solberia.apex.R
import com.solberia.apex.android.core.ApexTextInputSavedState
import com.solberia.apex.android.core.EditTextView
import com.solberia.apex.android.core.FieldViewModel
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceAtMost

open class ApexTextInputView(context: Context, attrs: AttributeSet?) : EditTextView<String>(context, attrs)  {
    final override val binding : TextInputBinding by lazy {
        TextInputBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * When true, the watcher skips formatting, publishing and cursor handling entirely.
     */
    private var valueMasked2 = false
    private var inputLiveData3: MutableLiveData<String> = MutableLiveData()
    private var handleStateFlag = true
    private var text2: String? = null
    private var value2: String? = null

    /**
     * Reads the EditText directly; if there is no EditText, calling toString on the null text
     * gives the string "null".
     */
    override fun getCurrentValue(): String {
        return binding.textInputLayout.editText?.text.toString()
    }

    /**
     * Setting text also sets value, which updates the display. The getter returns the last
     * assigned text, not what the user typed.
     */
    override var text: String?
        get() = text2
        set(txt) {
            text2 =  txt
            value = txt
        }

    /**
     * setText fires the watcher. A null value is stored but leaves the displayed text unchanged.
     */
    override var value: String?
        get() = value2
        set(value) {
            value2 = value
            if (value != null) {
               binding.textInputLayout.editText?.setText(SpannableStringBuilder(value))
            }
        }

    override var formatter: (String) -> String = { value -> value }

    override var formattingCharacters: Regex = "".toRegex()

    /**
     * Reads formattingCharacters at each call, so assigning a new regex changes the stripping
     * without replacing this lambda.
     */
    override var removeFormat: (String) -> String = {
        value -> formattingCharacters.replace(value, "")
    }

    override var valueMasked: Boolean
        get() = valueMasked2
        set(value) {
            valueMasked2 = value
        }

    var handleState: Boolean
        get() = handleStateFlag
        set(value) {
            handleStateFlag = value
        }

    final override var inputLiveData: MutableLiveData<String>
        get() = inputLiveData3
        set(value) {
            inputLiveData3 = value
        }

    init {
        // A MutableLiveData built with no argument holds null, so both fields start as null.
        text2 = inputLiveData.value
        value2 = inputLiveData.value

        val textWatcher = object : TextWatcher {
            private var previousLength = 0
            private var isUpdating: Boolean = false
            private var rawCursor: Int = 0
            private var formatted: String = ""
            private var previousFormatted: String = ""
            private var unformatted: String = ""

            // isUpdating blocks the nested watcher calls that the value setter's setText causes.
            // Example with a formatter that adds '-' after every two digits: formatted "12-34" and
            // rawCursor 4 give the walk '1','2' then '-' (skipped) then '3','4', so i ends at 5,
            // at the end of the text.
            override fun afterTextChanged(editText: Editable?) {
                if (!isUpdating && !valueMasked) {
                    isUpdating = true
                    if (inputLiveData.value != unformatted) inputLiveData.value = unformatted
                    // Replacing the text here also runs beforeTextChanged again, which is not
                    // guarded, so the error is cleared once more.
                    if (binding.textInputLayout.editText?.text.toString() != formatted) value = formatted
                    var x: Int = rawCursor
                    var i: Int = 0
                    while (x > 0 && i < formatted.length) {
                        //find the cursor position in the formatted text
                        if (!formattingCharacters.matches(formatted[i++].toString())) x--
                    }
                    // Clamping keeps the selection inside the formatted text that was just
                    // written.
                    val p = i.coerceAtMost(formatted.length).coerceAtLeast(0)
                    binding.textInputLayout.editText?.setSelection(p)
                    isUpdating = false
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Every edit clears the error, including edits made in code.
                binding.textInputLayout.error = null
                binding.textInputLayout.isErrorEnabled = false
            }

            override fun onTextChanged(input: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isUpdating && !valueMasked) {
                    if (input != null && input.isNotEmpty()) {
                        //track the cursor position before the format change
                        rawCursor = 0;
                        // Counts the non-formatting characters before the cursor after the edit;
                        // for example, typing '4' at the end of "12-3" gives start 4 and count 1,
                        // so rawCursor is 4.
                        for (i in 0 until start + count) {
                            rawCursor += if (!formattingCharacters.matches(input[i].toString())) 1 else 0
                        }
                    }

                    val length = input.toString().length
                    // Only growth by exactly one character is checked. For example, with a maximum
                    // of 5 and "12345" already shown, typing a sixth character returns early, and
                    // afterTextChanged writes the old formatted text back. A multi-character paste
                    // is not caught here.
                    if (getMaxCharacters() != null && length == previousLength + 1) {
                        if (length > getMaxCharacters()!!) {
                            return;
                        }
                    }

                    unformatted = removeFormat(input.toString());

                    formatted = formatter(unformatted)

                    //handle backspace over formattingCharacters
                    var r: Int = 0
                    // A single-character delete (before 1, count 0) counts the run of formatting
                    // characters in the old text at the delete point. Example: deleting '-' in
                    // "12-34" gives start 2 and r 1, so '2' is removed instead, giving "1-34";
                    // rawCursor drops from 2 to 1, and reformatting gives "13-4".
                    while (before == 1 && count == 0 && previousFormatted.length > start && start - r >= 0 &&
                        formattingCharacters.matches(
                            previousFormatted[start - r].toString()
                        )
                    ) r++
                    if (r in 1..start) {
                        //remove the previous non-formattingCharacters character
                        formatted = formatted.removeRange(start - r, start)
                        //previous character was not counted so decrement rawCursor
                        rawCursor--;
                        unformatted = removeFormat(formatted)
                        formatted = formatter(unformatted)
                    }

                    // Stores the formatted length, which the next call compares with the raw input
                    // length.
                    previousLength = formatted.length;
                    previousFormatted = formatted;
                }
            }
        }

        // Without this, Android would not call onSaveInstanceState for this view.
        setSaveEnabled(true)

        binding.textInputLayout.editText?.let { setupOnFocusChanged(it) }

        // Generated ids keep several instances on one screen from clashing in saved view state.
        binding.textInputLayout.id = generateViewId()
        binding.textInputLayout.editText?.id = generateViewId()

        binding.textInputLayout.editText?.addTextChangedListener(textWatcher)

        // Accessibility-related enhancements
        ViewCompat.setAccessibilityDelegate(binding.inputContainer, object : AccessibilityDelegateCompat() {
            override fun onInitializeAccessibilityNodeInfo(v: View, info: AccessibilityNodeInfoCompat) {
                super.onInitializeAccessibilityNodeInfo(v, info)
                info.l0(binding.textInputLayout.accessibilityClassName)
                info.z0(binding.textInputLayout.hint)
                info.q0(binding.textInputLayout.isErrorEnabled)
                info.v0(binding.textInputLayout.error)
            }
        })

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.ApexTextInputView, 0, 0)
        try {
            // Setting value runs the watcher, which publishes the value. An exception on any
            // attribute skips the ones after it, and recycle always runs.
            value = typedArray.getString(R.styleable.ApexTextInputView_value)
            readonly = typedArray.getBoolean(R.styleable.ApexTextInputView_readonly, false)
            label = typedArray.getString(R.styleable.ApexTextInputView_label) ?: defaultLabel
            placeholder = typedArray.getString(R.styleable.ApexTextInputView_placeholder) ?: ""
            disclosure = typedArray.getString(R.styleable.ApexTextInputView_disclosure)
            counter = typedArray.getBoolean(R.styleable.ApexTextInputView_counter, false)
        } catch (e: Exception) {
            //Do nothing
        } finally {
            typedArray.recycle()
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast expects the state produced by onSaveInstanceState below. Restoring sets only
        // the live data, not the displayed text.
        val savedState = state as ApexTextInputSavedState
        super.onRestoreInstanceState(savedState.superState)
        if (handleStateFlag) {
            inputLiveData.value = savedState.inputText
        }
    }

    override fun onSaveInstanceState(): Parcelable? {
        val parcelable = super.onSaveInstanceState()
        val saved = ApexTextInputSavedState(parcelable)
        if (handleStateFlag) {
            saved.inputText = inputLiveData.value
        }
        return saved
    }

    override fun setInputLiveData(input : FieldViewModel<*>) {
        // A null live data leaves everything as it was. Otherwise, the watcher writes to the new
        // live data from then on, and its current value is shown; a null value leaves the display
        // unchanged.
        val liveData = input.getValueLiveData() as MutableLiveData<String>?
        if (liveData != null) {
            inputLiveData = liveData
            value =  inputLiveData.value
        }
    }
}
