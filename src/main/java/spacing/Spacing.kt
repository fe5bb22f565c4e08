package spacing

/**
 * Border widths in dp for the button variants: thin for the outlined ones, thick for the
 * underlined action.
 */
object Spacing {
    fun thin(): Int = 1

    fun thick(): Int = 2
}
