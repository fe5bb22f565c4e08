/*
 * Picks a StringProvider by the value's runtime type: Boolean, Int and Measure each get their own
 * formatter, and anything else gets the default.
 */
package ui.core2

import android.icu.util.Measure

object FormatterFactory {
    fun toFormatter(toFormat: Any): StringProvider<*> {
        return when (toFormat) {
            is Boolean -> EnabledStatusFormatter(toFormat)
            is Int -> MeasureFormatter(toFormat)
            is Measure -> MeasureFormatter(toFormat)
            else -> DefaultValueFormatter(toFormat)
        }
    }
}
