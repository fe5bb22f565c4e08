/*
 * Holds the trusted-devices screen state in one state flow and fills it by loading the device list
 * from the registrar, removing one device or removing all devices. Collectors read uiState. Its
 * first collection starts a load that allows retry. Sharing stops five seconds after the last
 * collector leaves, and a later collection loads again. Loading, Error and Retry replace the whole
 * state, while editing, dialogs and removals copy the current Devices state and do nothing in any
 * other state.
 */
package app.trusteddevices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.datasource.DeviceRegistrar
import app.devices.DeviceDialogState
import app.devices.DevicesUiState
import com.solberia.feature.security.center.model.devices.TrustedDeviceInfoUiState
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import sdk.access.getDomainUseCases

class TrustedDevicesViewModel(
    private val repository: DeviceRegistrar = getDomainUseCases().deviceRegistrar()
) : ViewModel() {

    /**
     * Single writable source behind uiState; every method below writes here.
     */
    private val mutableState = MutableStateFlow<DevicesUiState>(DevicesUiState.Loading)
    val uiState: StateFlow<DevicesUiState> = mutableState.onStart { loadTrustedDevices(false) }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5000),
        DevicesUiState.Loading,
    )

    /**
     * Flips inEditMode on the shown list; ignored while loading, failed or retrying.
     */
    fun toggleDeviceDetails() {
        (mutableState.value as? DevicesUiState.Devices)?.let { devices ->
            mutableState.update { devices.copy(inEditMode = !devices.inEditMode) }
        }
    }

    /**
     * Replaces whatever is shown, list included, with Retry.
     */
    fun clearRemovalState() {
        viewModelScope.launch {
            mutableState.update { DevicesUiState.Retry }
        }
    }

    /**
     * Closes any open dialog by writing None onto the list state read when this was called.
     */
    fun resetRemovalStatus() {
        (mutableState.value as? DevicesUiState.Devices)?.let { currentState ->
            viewModelScope.launch {
                mutableState.update {
                    currentState.copy(
                        dialogState = DeviceDialogState.None,
                    )
                }
            }
        }
    }

    /**
     * Shows Loading, then either the mapped device list or an Error; isFinal false gives canRetry
     * true, and isFinal true gives canRetry false.
     */
    fun loadTrustedDevices(
        isFinal: Boolean,
    ) {
        fun onError() {
            mutableState.update { DevicesUiState.Error(canRetry = !isFinal) }
        }

        viewModelScope.launch {
            mutableState.update { DevicesUiState.Loading }
            val result = repository.getDevices()
            if (result.isSuccess) {
                val devicesData = result.getOrThrow().devices.map {
                    TrustedDeviceInfoUiState(it)
                }.toImmutableList()
                mutableState.update { DevicesUiState.Devices(data = devicesData) }
            }
            // A failed result skips the branch above and lands here, where Error replaces Loading.
            val exception = result.exceptionOrNull()
            if (exception != null) {
                onError()
            }
        }
    }

    /**
     * Writes the given list onto devicesState; the empty default clears the list after removing
     * all devices, which also opens the success dialog.
     */
    private fun updateDevices(
        removeAllDevices: Boolean, devicesState: DevicesUiState.Devices,
        listState: List<TrustedDeviceInfoUiState> = listOf(),
    ) {
        mutableState.update {
            devicesState.copy(
                data = listState,
                dialogState = when {
                    removeAllDevices -> DeviceDialogState.RemoveAllDevicesSuccess
                    else -> DeviceDialogState.None
                },
            )
        }
    }

    /**
     * Keeps the list unchanged and only opens the removal error dialog.
     */
    private fun showRemoveDeviceError(devicesState: DevicesUiState.Devices) {
        mutableState.update {
            devicesState.copy(
                dialogState = DeviceDialogState.ErrorRemovingDevice,
            )
        }
    }

    fun removeAllDevices() {
        (mutableState.value as? DevicesUiState.Devices)?.let { devicesState ->
            viewModelScope.launch {
                // On success the list empties and RemoveAllDevicesSuccess shows; on failure the
                // list stays and the error dialog shows.
                val result = repository.removeAllDevices()
                if (result.isSuccess) {
                    updateDevices(removeAllDevices = true, devicesState)
                }
                if (result.exceptionOrNull() != null) {
                    showRemoveDeviceError(devicesState)
                }
            }
        }
    }

    /**
     * Only opens the confirmation dialog; removeAllDevices does the removal.
     */
    fun confirmRemoveAllDevices() {
        (mutableState.value as? DevicesUiState.Devices)?.let { devicesState ->
            viewModelScope.launch {
                mutableState.update {
                    devicesState.copy(
                        dialogState = DeviceDialogState.ConfirmRemoveAllDevices,
                    )
                }
            }
        }
    }

    fun removeDevice(deviceId: String) {
        (mutableState.value as? DevicesUiState.Devices)?.let { devicesState ->
            viewModelScope.launch {
                val result = repository.removeDevice(deviceId)
                if (result.isSuccess) {
                    // Drops only entries whose deviceId matches, so three devices with one match
                    // leave two, and no dialog opens.
                    val listState =
                        devicesState.data.filter { it.deviceId != deviceId }

                    updateDevices(removeAllDevices = false, devicesState, listState)
                }
                if (result.exceptionOrNull() != null) {
                    showRemoveDeviceError(devicesState)
                }
            }
        }
    }
}
