/*
 * Social Security number input built on the text field. It uses a numeric keyboard and shows the
 * digits in 3-2-4 groups split by dashes. The formatted text is limited to 11 characters.
 */
package com.solberia.apex.android.ssn

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.TextView
import com.solberia.apex.android.core.KeyboardType
import com.solberia.apex.android.textInput.ApexTextInputView

class ApexSsnView(context: Context, attrs: AttributeSet?) : ApexTextInputView(context, attrs) {

  init {
    keyboardType = KeyboardType.NUMERIC
  }

  private var delimiter: String = "-"

  var maxLengthWithFormatting: Int = Int.MAX_VALUE
    set(value) {
      field = value
      // If there is no edit text, the value is kept in the field but no filter is set.
      val editText: TextView = binding.textInputLayout.editText ?: return
      editText.filters = arrayOf(InputFilter.LengthFilter(value))
    }
  var minLength: Int = 9

  override fun getDefaultLabel() = "Social Security Number"

  override var formatter: (String) -> String = fun (value: String): String {
    val pattern = Regex("^[\\d]*")

    val builder = StringBuilder(value)

    if (value.matches(pattern)) {
      // Inserting at index 5 before index 3 keeps both positions on the raw digits: "123456789"
      // becomes "12345-6789" and then "123-45-6789". Input that has any non-digit is returned
      // unchanged.
      if (value.length > 5) builder.insert(5, delimiter)
      if (value.length > 3) builder.insert(3, delimiter)
    }

    return builder.toString()
  }

  override var formattingCharacters = Regex("[$delimiter]")

  init {
    maxLengthWithFormatting = 11
  }
}
