/*
 * Models the devices screen as loading, a list of trusted devices, an error, or a retry. Devices
 * also holds edit mode and the current dialog.
 */
package app.devices

import com.solberia.feature.security.center.model.devices.TrustedDeviceInfoUiState

public sealed class DevicesUiState {
            public data object Loading : DevicesUiState()
            /**
             * With no arguments, this holds an empty list, is not in edit mode and shows no
             * dialog.
             */
            public data class Devices(
                        val data: List<TrustedDeviceInfoUiState> = emptyList(),
                        val inEditMode: Boolean = false,
                        val dialogState: DeviceDialogState = DeviceDialogState.None
            ) : DevicesUiState()

            /**
             * canRetry defaults to true, so an Error built with no argument allows a retry.
             */
            public data class Error(
                        val canRetry: Boolean = true
            ) : DevicesUiState()

            public data object Retry : DevicesUiState()
}
