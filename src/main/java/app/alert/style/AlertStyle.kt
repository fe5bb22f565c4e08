package app.alert.style

/**
 * Sealed, so a `when` over styles needs no else branch.
 */
sealed interface AlertStyle {
    object Primary : AlertStyle
    object Secondary : AlertStyle
}
