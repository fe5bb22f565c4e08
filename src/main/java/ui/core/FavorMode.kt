package ui.core

/**
 * Enum defining the modes in which a label-value pair or similar pairings can prioritize or balance language,
 * such as "Today's Gain: $500K".
 *
 * 1. **FavorLabel**: Label is the priority in case of language overflow.
 *
 * 2. **FavorValue**: Value is the priority in case of language overflow.
 *
 * 3. **Split**: Label and Value share the available width.
 */

enum class FavorMode {
    /**
     * Split divides the available width instead of giving either side priority on overflow.
     */
    FavorLabel, FavorValue, Split
}
