/*
 * Shows a raw string of up to ten characters as a formatted phone number without changing the
 * stored value. filter picks the layout by length: four to six characters become (123) 456, seven
 * to ten become (123) 456-7891, and any other length is shown unchanged. It pairs the result with
 * a PhoneOffsetMapping built from the same raw text, whose two methods use the same length
 * thresholds so the cursor stays on the matching character.
 */
package phone

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import kotlin.math.min

class PhoneVisualTransformation : VisualTransformation {
    // Maps cursor offsets between the raw digits and the formatted phone number
    class PhoneOffsetMapping(private val text: String) : OffsetMapping {
        override fun transformedToOriginal(offset: Int): Int {
            if (text.length > 3 && text.length <= 10) {
                // Removes the formatting characters that precede the offset
                if (offset <= 1) return 0
                // Offsets two to four sit after the opening parenthesis inside the area code, so
                // transformed 3 maps back to original 2.
                if (offset <= 4) return offset - 1
                if (offset <= 6) return 3
                if (text.length <= 6) {
                    return offset - 3
                } else {
                    // Up to the dash, offsets collapse to at most digit 6, so 10 maps to 6; past
                    // it four added characters are skipped, so 11 maps to 7.
                    if (offset <= 10) return min(offset - 3, 6)
                    return offset - 4
                }
            }
            return offset
        }

        override fun originalToTransformed(offset: Int): Int {
            var addValue = 0
            if (text.length > 3 && text.length <= 10) {
                if (text.length <= 6) {
                    if (offset > 3) {
                        addValue = 3
                    } else {
                        addValue = 1
                    }
                } else {
                    if (offset > 6) {
                        // Digits past the sixth follow the four added characters, so original 7
                        // maps to transformed 11.
                        addValue = 4
                    } else if (offset > 3) {
                        addValue = 3
                    } else {
                        addValue = 1
                    }
                }
            }
            return offset + addValue
        }
    }

    override fun filter(text: AnnotatedString): TransformedText {
        val textTransformed = (
            when (val length = text.text.length) {
                in 7..10 -> (text.text).replace(Regex("(.{3})(.{3})(.+)"), "($1) $2-$3")
                in 4..6 -> (text.text).replace(Regex("(.{3})(.+)"), "($1) $2")
                else -> text.text
            }
            )
        val phoneOffsetMapping = PhoneOffsetMapping(text.text)
        return TransformedText(AnnotatedString(textTransformed), phoneOffsetMapping)
    }
}
