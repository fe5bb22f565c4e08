/*
 * Formats a Measure as wide-width localized text for Compose and puts the scSessionTimeoutAfter
 * content string in front of it. Int input is read as minutes.
 */
package ui.core2

import android.icu.text.MeasureFormat
import android.icu.util.Measure
import android.icu.util.MeasureUnit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import security.center.ui.LocalSecurityCenterContent

class MeasureFormatter(val value : Measure) : StringProvider<Measure> {

    companion object {

        @Composable
        fun formatter(): MeasureFormat {
            val locale = LocalSecurityCenterContent.current.displayFormatLocale()
            // Keyed on the locale, so the same MeasureFormat is reused across recompositions until
            // the display locale changes.
            return remember(locale) {
                MeasureFormat.getInstance(
                    locale,
                    MeasureFormat.FormatWidth.WIDE
                )
            }
        }
    }

    /**
     * An Int such as 5 becomes Measure(5, MINUTE).
     */
    constructor(value: Int) : this(
        value = Measure(value, MeasureUnit.MINUTE)
    )

    @Composable
    override fun format(): String {
        val formatter = formatter()
        val unit = LocalSecurityCenterContent.current.scSessionTimeoutAfter
        // Any exception from formatting returns an empty string, not the prefix alone.
        return try {
            val formatted = formatter.format(value)
            "$unit $formatted"
        } catch (e: Exception) {
            ""
        }
    }

}
