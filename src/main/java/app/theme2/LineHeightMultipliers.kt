/*
 * Holds six line height multipliers keyed by step, rising from 1.0 at 100 to 1.75 at 600.
 */
package app.theme2

data class LineHeightMultipliers(
    val multiplier100: Double = 1.0,
    val multiplier200: Double = 1.25,
    val multiplier300: Double = 1.33,
    val multiplier400: Double = 1.5,
    val multiplier500: Double = 1.66,
    val multiplier600: Double = 1.75,
) {
    /**
     * Labels each value by its step, as in 200=1.25.
     */
    override fun toString(): String =
        "LineHeightMultipliers(100=$multiplier100, 200=$multiplier200, 300=$multiplier300, " +
            "400=$multiplier400, 500=$multiplier500, 600=$multiplier600)"
}
