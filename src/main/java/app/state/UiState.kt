package app.state

/**
 * UI state for different screens. The state may contain data required to render relevant state of UI.
 */
sealed interface UiState {

    /**
     * Success state
     */
    data class Success(
        val isUserEnrolled: Boolean,
        val isConfirmDisconnectDialogVisible: Boolean = false,
        val isDisconnectSuccessDialogVisible: Boolean = false
    ) : UiState

    /**
     * Loading state
     */
    data object Loading : UiState

    /**
     * Error state
     */
    data class Error(val canRetry: Boolean) : UiState
}
