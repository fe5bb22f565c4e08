/*
 * Models a screen as loading, failed with an optional retry, or showing security center content.
 */
package app.uistate

import com.solberia.feature.security.center.ui.content.SecurityCenterUiContent

sealed class UiState {
    object LoadingState: UiState() {
        override fun equals(other: Any?): Boolean = other is LoadingState

        /**
         * A constant hash stays consistent with the type-based equals.
         */
        override fun hashCode(): Int = 1489992344

        override fun toString(): String = "Loading"
    }

    /**
     * Retry is allowed unless stated otherwise.
     */
    data class ErrorState(val canRetry: Boolean = true): UiState() {
        override fun toString(): String = "Error(canRetry=$canRetry)"
    }

    data class SuccessState(
        val content: SecurityCenterUiContent,
    ): UiState() {
        override fun toString(): String = "Success(content=$content)"
    }
}
