package style

/**
 * Index of the type scale a button label uses: the regular scale or the compact one.
 */
object TextStyleIndex {
    const val Regular: Int = 0

    const val Compact: Int = 1
}
