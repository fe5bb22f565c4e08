/*
 * Maps a security meter level to the drawable and subheadline text shown for it; levels are
 * numbered 1 to 5, from Standard to Enhanced.
 */
package security.center.checklist

import com.solberia.feature.security.center.R
import com.solberia.feature.security.center.ui.content.SecurityChecklistUiContent

/**
 * Represents different levels of the security meter.
 */
enum class SecurityMeterLevel(val drawableResource: Int, val bodyTextResolver: (SecurityChecklistUiContent) -> String) {
    Standard(R.drawable.fsca_security_meter_standard, { it.sscSubHeadlineMeter1 }),

    Improved(R.drawable.fsca_security_meter_improved, { it.sscSubHeadlineMeter2 }),

    Stronger(R.drawable.fsca_security_meter_stronger, { it.sscSubHeadlineMeter3 }),

    Increased(R.drawable.fsca_security_meter_increased, { it.sscSubHeadlineMeter4 }),

    Enhanced(R.drawable.fsca_security_meter_enhanced, { it.sscSubHeadlineMeter5 });

    companion object {
        /**
         * Converts a numeric level to its enum entry, so 3 gives Stronger; any value outside 1..5,
         * such as 0 or 6, returns null rather than throwing.
         */
        fun forLevel(level: Int): SecurityMeterLevel? {
            return when (level) {
                1 -> Standard
                2 -> Improved
                3 -> Stronger
                4 -> Increased
                5 -> Enhanced
                else -> null
            }
        }
    }
}
