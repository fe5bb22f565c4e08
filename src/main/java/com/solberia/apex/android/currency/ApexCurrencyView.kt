/*
 * Turns the numeric input into a currency field: typed digits are read as an amount in minor
 * units, display uses a locale currency NumberFormat, and readonly mode swaps in a formatted text
 * label. fractionDigits is the shared scale used by value, removeFormat, decimalPlaces and
 * currencyFormat; the formatter setter reapplies decimalPlaces so that scale stays in step.
 */
package com.solberia.apex.android.currency

import android.content.Context
import android.text.SpannableStringBuilder
import android.util.AttributeSet
import android.view.View
import com.solberia.apex.android.core.KeyboardType
import com.solberia.apex.android.numeric.ApexNumericView
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.pow

/**
 * Represents an [ApexTextInputView] that is formatted for currency in the Apex Design System
 */
class ApexCurrencyView(context: Context, attributeSet: AttributeSet?) :
    ApexNumericView(context, attributeSet) {
    /**
     * Matches the minus sign, dollar sign, comma and period.
     */
    override var formattingCharacters: Regex = "[-\$,.]".toRegex()

    /**
     * The value of this View
     */
    override var value: Double? = inputLiveData.value
        set(value) {
            field = value
            value?.let {
                // Writes the value as a plain decimal cut to fractionDigits with FLOOR, which
                // rounds toward negative infinity: 12.349 becomes "12.34" and -12.341 becomes
                // "-12.35"; a null value leaves the text as it is.
                binding.textInputLayout.editText?.text =
                    SpannableStringBuilder(
                        BigDecimal(it.toString())
                            .setScale(fractionDigits, RoundingMode.FLOOR).toPlainString()
                    )
            }
        }

    /**
     * The [Locale] currency format should be displayed in. Defaults to [Locale.US].
     * @see Locale
     */
    var locale: Locale = Locale.US
        set(value) {
            field = value
            // Rebuilds the currency format for the new locale.
            currencyFormat = NumberFormat.getCurrencyInstance(value)
        }

    private var currencyFormat: NumberFormat = NumberFormat.getCurrencyInstance(locale)

    override var decimalPlaces: Int = 3
        /**
         * Keeps one extra place unless the current places equal the fraction digits,
         * then updates the fraction digits and the currency format.
         */
        set(value) {
            // Example: with decimalPlaces 3 and fractionDigits 2, assigning 4 gives 1 + 4 = 5
            // places and sets fractionDigits to 4.
            field = (if (decimalPlaces == fractionDigits) 0 else 1) + value
            fractionDigits = value
            currencyFormat?.maximumFractionDigits = value
        }

    private var fractionDigits = 2

    init {
        prefixDecorator = ""
        placeholder = ""
        keyboardType = KeyboardType.CURRENCY
        binding.textInputLayout.editText?.textDirection = View.TEXT_DIRECTION_ANY_RTL
        // Starts the format at two fraction digits, matching fractionDigits.
        currencyFormat.maximumFractionDigits = fractionDigits
    }

    override fun getDefaultLabel() = "Currency"

    @Deprecated("Use readonly instead.", ReplaceWith("readonly"))
    override var readOnly: Boolean = false
        set(value) {
            field = value
            readonly = value
        }
    override var readonly: Boolean = false
        set(value) {
            field = value
            if (value) {
                binding.inputContainer.visibility = View.GONE
                binding.readonlyContainer.visibility = View.VISIBLE
                // A null input value leaves the previous readonly text in place.
                inputLiveData.value?.let {
                    binding.readonlyText.text = currencyFormat.format(it)
                    binding.readonlyText.contentDescription = currencyFormat.format(it)
                }
                binding.readonlyText.typeface = fidelityRegularFont
            } else {
                binding.inputContainer.visibility = View.VISIBLE
                binding.readonlyContainer.visibility = View.GONE
            }
        }

    override var removeFormat: (String) -> String = {
        val regex = "[^0-9]".toRegex()
        val cleaned = it.replace(regex, "")
        if (cleaned.isEmpty()) {
            ""
        } else {
            // The digits are read as minor units: "$1,234.5" cleans to "12345" and with 2 fraction
            // digits becomes "123.45"; a minus sign is stripped like any other non-digit.
            val numberValue = cleaned.toDouble()
            (numberValue / 10.0.pow(fractionDigits)).toString()
        }
    }

    /**
     * Sets the currency format of the input.
     */
    override var formatter: (Double) -> String = {
        currencyFormat.format(it)
    }
        set(formatter) {
            field = formatter
            // Reapplies the current fraction digits so decimalPlaces is recomputed after the
            // formatter changes.
            decimalPlaces = fractionDigits
        }
}
