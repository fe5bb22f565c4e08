package app.alert.style

/**
 * Sealed, so a `when` over environments needs no else branch.
 */
sealed interface Environment {
    object Primary : Environment
    object Secondary : Environment
}
