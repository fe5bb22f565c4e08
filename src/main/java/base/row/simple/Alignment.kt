package base.row.simple

/**
 * Enum representing vertical alignment options.
 */
enum class Alignment {
    /** Vertically centered */
    CENTER,
    /** Aligned to top */
    TOP
}
