/*
 * Lets the user type a numeric value into an inflated text input, reformats it as they type, and
 * publishes the parsed Double to inputLiveData. A TextWatcher does the work in two steps:
 * onTextChanged parses the raw text into a number, sign and kept fraction and stores the formatted
 * result in previousText, then afterTextChanged writes that text back and moves the cursor.
 * Setting value or restoring saved state writes plain digits into the field, which runs through
 * the same watcher. decimalPlaces rebuilds the DecimalFormat-based formatter that the watcher
 * uses.
 */
package com.solberia.apex.android.numeric

import android.content.Context
import android.os.Parcelable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.MutableLiveData
import apex.binding.TextInputBinding
import com.solberia.apex.R
import com.solberia.apex.android.core.ApexNumericInputSavedState
import com.solberia.apex.android.core.EditTextView
import com.solberia.apex.android.core.ValidatedLiveData
import com.solberia.apex.android.core.KeyboardType
import java.math.BigDecimal
import java.text.DecimalFormat

/**
 * A View that allows the user to input a numeric value.
 */
open class ApexNumericView(context: Context, attrs: AttributeSet?) : EditTextView<Double>(context, attrs) {

    final override val binding: TextInputBinding by lazy { TextInputBinding.inflate(LayoutInflater.from(context), this, true) }
    /**
     * Replaced by a DecimalFormat closure whenever decimalPlaces is set, including during init.
     */
    override var formatter: (Double) -> String = { value -> value.toString() }
    /**
     * Assigning text forwards the same Double to value, so both properties go through the value
     * setter.
     */
    override var text: Double? = null
        set(txt) {
            field = txt
            value = txt
        }
    override var value: Double? = null
        set(value) {
            field = value
            if (value != null) {
                // A null value leaves the field unchanged. BigDecimal.toPlainString avoids
                // exponent notation, so 1.0E7 is written as 10000000. Writing the text triggers
                // the watcher, which reformats it and updates inputLiveData.
                binding.textInput.editText?.text = SpannableStringBuilder(BigDecimal(value.toString()).toPlainString())
            }
        }
    /**
     * Sets the field before rebuilding the format, because setupDecimalFormat reads the property
     * for maximumFractionDigits.
     */
    open var decimalPlaces: Int = 0
        set(value) {
            field = value
            setupDecimalFormat(value)
        }

    /**
     * When false, the saved state carries no number, and restore leaves the text as the super
     * class restored it.
     */
    var handleState: Boolean = true

    @Suppress("RegExpSuspiciousBackref")
    private var groupingDelimiter = ","

    internal var decimalDelimiter = "."

    /**
     * Built once from the delimiters at construction, giving the class [,.]. Characters it matches
     * are not counted as digits when placing the cursor.
     */
    @Suppress("RegExpSuspiciousBackref")
    override var formattingCharacters: Regex = Regex("[$groupingDelimiter$decimalDelimiter]")
    var allowNegatives: Boolean = false

    override var removeFormat: (String) -> String = { value ->
        value.replace(groupingDelimiter, "")
        if (decimalPlaces > 0) {
            // The dot survives only when fractions are allowed. Otherwise "12.5" becomes "125".
            value.replace(Regex("[^0-9.]"), "")
        } else {
            value.replace(Regex("[^0-9]"), "")
        }
    }

    /**
     * Can be swapped for an external LiveData by setInputLiveData. The watcher always writes to
     * whichever instance this field holds at that moment.
     */
    final override var inputLiveData: MutableLiveData<Double?> = MutableLiveData()

    var onInputNumericCompletion: (Double?) -> Unit = {}

    init {
        setSaveEnabled(true)
        binding.textInput.editText?.setupOnFocusChanged()

        // Gives each instance its own ids, so several of these views in one hierarchy do not share
        // ids.
        binding.textInput.id = View.generateViewId()
        binding.textInput.editText?.id = View.generateViewId()

        binding.textInput.editText?.addTextChangedListener(object : TextWatcher {
            private var isFormatting = false
            // Holds the count of non-delimiter characters up to the end of the latest edit. It is
            // set in onTextChanged and used in afterTextChanged to put the cursor back.
            private var digitCount = 0
            // Holds the formatted text that afterTextChanged writes back into the field.
            private var previousText = ""
            private var sign = 1
            private var delimiterSuffix = ""

            override fun afterTextChanged(editable: Editable?) {
                // isFormatting is true while the watcher's own replace runs, so that replace does
                // not re-enter the parsing.
                if (!isFormatting && !valueMasked) {
                    var countDigits = 0
                    isFormatting = true
                    // Adds a pending decimal delimiter if the user typed one and the formatted
                    // text lost it.
                    val textToBe = if (delimiterSuffix == decimalDelimiter && !previousText.contains(".")) {
                        "$previousText$delimiterSuffix"
                    } else {
                        previousText
                    }

                    editable?.replace(0, editable.length, textToBe)
                    // Put the cursor behind as many digits as stood before it while typing
                    val digitsToConsider = digitCount
                    var leadingZerosSeen = false
                    var index = 0
                    // Skips leading zeros until the first counted character. For example, with
                    // digitCount 3 and "1,234", the walk stops after "1,23" at index 4.
                    while (digitsToConsider > countDigits && index < previousText.length) {
                        val char = previousText[index]
                        index++
                        if (!formattingCharacters.containsMatchIn(char.toString()) &&
                            (char.toString() != "0" || leadingZerosSeen)
                        ) {
                            leadingZerosSeen = true
                            countDigits++
                        }
                    }
                    val editPos = index.coerceAtMost(previousText.length).coerceAtLeast(0)
                    binding.textInput.editText?.setSelection(editPos)
                    isFormatting = false

                    // Blank text sets inputLiveData to null. Deleting everything first stores 0.0
                    // in onTextChanged, then ends up as null here.
                    if (binding.textInput.editText?.text.isNullOrBlank().not()) {
                        binding.textInput.editText?.contentDescription =
                            "${binding.textInput.editText?.text ?: ""}$suffixeDecorator"
                    } else {
                        binding.textInput.editText?.contentDescription = ""
                        inputLiveData.value = null
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(input: CharSequence?, start: Int, before: Int, count: Int) {
                if (!isFormatting && !valueMasked) {
                    if (input != null && input.isNotEmpty()) {
                        var countDigits = 0
                        // Only characters up to the end of the inserted span count, so the cursor
                        // lands after the edit rather than at the end of the text.
                        val digitsToConsider = start + count
                        for (i in 0 until digitsToConsider) {
                            val char = input[i].toString()
                            if (!formattingCharacters.containsMatchIn(char)) {
                                countDigits++
                            }
                        }
                        digitCount = countDigits
                    }

                    // A minus anywhere in the input makes the value negative, but only when
                    // negatives are allowed.
                    sign = if (allowNegatives && input.toString().contains("-")) {
                        -1
                    } else {
                        1
                    }

                    delimiterSuffix = if (decimalPlaces > 0 && input.toString().contains(".")) {
                        decimalDelimiter
                    } else {
                        ""
                    }

                    var hardFractionString = ""
                    var softFractionString = ""
                    val delimiterIndex = input?.indexOf(".") ?: -1
                    val text = input.toString()

                    //just enough of a regex to check for numbers
                    if (delimiterIndex >= 0) {
                        val fractionLength = input?.subSequence(delimiterIndex, input.length)?.length ?: 0
                        // fractionLength includes the dot. With decimalPlaces 2, "12.345" has
                        // length 4 > 3, so the text is cut to "12.34".
                        if (fractionLength > decimalPlaces + 1) {
                            hardFractionString = input?.subSequence(0, input.length - fractionLength + decimalPlaces + 1).toString()
                        }
                        // Keeps the typed fraction text, such as ".0" from "12.0". The formatter
                        // would drop it, because 12.0 formats as "12".
                        softFractionString = text.substring(delimiterIndex).filter { char -> Regex("[\\d.]").containsMatchIn(char.toString()) }.take(decimalPlaces + 1)
                    }

                    val inputWithPossibleFraction = if (hardFractionString.isNotEmpty()) hardFractionString else text
                    // Minus signs are removed before parsing, and the sign is applied afterwards
                    // through sign.
                    val truncatedInput = removeFormat(inputWithPossibleFraction).replace("-", "")
                    val doubleReference = truncatedInput.toDoubleOrNull()
                    if (doubleReference != null) {
                        inputLiveData.value = doubleReference * sign
                        previousText = formatter.invoke(doubleReference * sign)
                        // Adds back the typed fraction when formatting dropped it, so "12." and
                        // "12.0" stay visible while typing.
                        if (decimalPlaces > 0 && !previousText.contains(".")) {
                            previousText += softFractionString
                        }
                    } else {
                        // Unparsable or empty input publishes 0.0 and leaves only a minus sign, if
                        // there was one.
                        inputLiveData.value = 0.0
                        previousText = if (sign < 0) "-" else ""
                    }
                }
            }
        })

        keyboardType = KeyboardType.NUMERIC

        val typedArray = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.ApexNumericView,
            0, 0
        )

        try {
            label = typedArray.getString(R.styleable.ApexNumericView_label) ?: getDefaultLabel()
            placeholder = typedArray.getString(R.styleable.ApexNumericView_placeholder) ?: ""
            disclosure = typedArray.getString(R.styleable.ApexNumericView_disclosure)
            // decimalPlaces is assigned before value, so the initial value is formatted with the
            // configured precision.
            decimalPlaces = typedArray.getInteger(R.styleable.ApexNumericView_decimal_places, 0)
            allowNegatives = typedArray.getBoolean(R.styleable.ApexNumericView_allow_negatives, false)
            // A value string that cannot be parsed throws, and every assignment after it in this
            // block is skipped.
            value = typedArray.getString(R.styleable.ApexNumericView_value)?.toDouble()
            readonly = typedArray.getBoolean(R.styleable.ApexNumericView_readonly, false)
            setupDecimalFormat(decimalPlaces)
        } catch (e: Exception) {
            // Invalid attributes are ignored
        } finally {
            typedArray.recycle()
        }
    }

    override fun setViewValue(input: Double) {
        value = input
    }

    /**
     * Replaces the field only when the external LiveData is non-null. Otherwise the current one is
     * kept.
     */
    override fun setInputLiveData(input: ValidatedLiveData) {
        input.valueLiveData?.let { liveData ->
            inputLiveData = liveData
        }
    }

    override fun getDefaultLabel(): String {
        return "Numeric"
    }

    override fun getCurrentValue(): Double? {
        return inputLiveData.value
    }

    override fun getInputLiveData(): MutableLiveData<Double?> {
        return inputLiveData
    }

    override fun onSaveInstanceState(): Parcelable {
        val superState = super.onSaveInstanceState()
        return ApexNumericInputSavedState(superState).also { state ->
            if (handleState) state.numericValue = inputLiveData.value
        }
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Assumes the state was produced by onSaveInstanceState above.
        val ss = state as ApexNumericInputSavedState
        super.onRestoreInstanceState(ss.superState)
        val savedData = ss.numericValue
        // A saved null or 0.0 is not written back; the field keeps what the super class restored.
        if (handleState && savedData != null && savedData != 0.0) {
            // Writing the text sends the restored number through the watcher, which reformats it
            // and updates inputLiveData.
            binding.textInput.editText?.text = SpannableStringBuilder(savedData?.let { BigDecimal(it.toString()).toPlainString() }.toString())
        }
    }

    private fun setupDecimalFormat(numDecimalPlaces: Int) {
        val decimalPart = if (numDecimalPlaces > 0) {
            decimalDelimiter
        } else {
            ""
        }

        // With 2 places this gives "#,###.##", and with 0 places "#,###". For example, 1234.5
        // formats as "1,234.5".
        val formatStr = "#" + groupingDelimiter + "###" + decimalPart + "#".repeat(numDecimalPlaces)
        val decimalFormat = DecimalFormat(formatStr)

        decimalFormat.maximumFractionDigits = decimalPlaces
        decimalFormat.minimumFractionDigits = 0

        //this gets a double, not a big decimal
        this.formatter = { input ->
            decimalFormat.format(input)
        }
    }
}
