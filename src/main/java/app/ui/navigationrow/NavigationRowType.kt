package app.ui.navigationrow

import ui.core.ChangeDirection

/**
 * Sealed, so the when in BaseRowNavigational can cover every kind of trailing content.
 */
sealed interface NavigationRowType {
    data class Hint(val hint: String) : NavigationRowType

    /**
     * A null or blank value hides the whole section, subvalue included.
     */
    data class PerformanceValue(
        val value: String?,
        val subvalue: String?,
        val performance: ChangeDirection
    ) : NavigationRowType
}
