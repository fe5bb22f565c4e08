/*
 * Loads device data from a DeviceDataSource and exposes it as LoginHistoryState: collecting
 * uiState triggers loadStatus, which sets Loading and then Devices or Error; reset switches to
 * Retry without fetching.
 */
package app.status

import app.datasource.DeviceDataSource
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import login.history.LoginHistoryDeviceUiState
import login.history.LoginHistoryState
import sdk.access.getDomainUseCases

class StatusViewModel(
    private val repository: DeviceDataSource = getDomainUseCases().deviceDataSource()
) : ViewModel() {

    private val stateHolder = MutableStateFlow<LoginHistoryState>(LoginHistoryState.Loading)

    /**
     * WhileSubscribed(30000) keeps the upstream alive for 30 seconds after the last collector
     * leaves; a new collector after that restarts it, and onStart fetches again.
     */
    val uiState: StateFlow<LoginHistoryState> = stateHolder
        .onStart { loadStatus() }
        .stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(30000),
            LoginHistoryState.Loading
        )

    fun loadStatus(showErrorBanner:Boolean = false) {
        viewModelScope.launch {
            stateHolder.update { LoginHistoryState.Loading }

            repository.fetchDeviceData().onSuccess { result ->
                stateHolder.update {
                    LoginHistoryState.Devices(
                        result.devices.map { LoginHistoryDeviceUiState(it) }
                    )
                }
            }.onFailure {
                // Error gets the negation of showErrorBanner, so the default call passes true.
                stateHolder.update { LoginHistoryState.Error(!showErrorBanner) }
            }
        }
    }

    fun reset() {
        stateHolder.update { LoginHistoryState.Retry }
    }
}
