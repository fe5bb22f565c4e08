/*
 * States of the login history view: loading, retry, error, or a device list.
 */
package login.history

sealed class LoginHistoryState {
    data object Loading : LoginHistoryState()
    data object Retry : LoginHistoryState()
    /**
     * canRetry defaults to true.
     */
    data class Error(val canRetry: Boolean = true) : LoginHistoryState()

    data class Devices(
        val data: List<LoginHistoryDeviceUiState> = emptyList(),
    ) : LoginHistoryState()
}
