/*
 * Lists the dialogs the devices screen can show; None means no dialog.
 */
package app.devices

public enum class DeviceDialogState {
            None, ConfirmRemoveAllDevices, RemoveAllDevicesSuccess, ErrorRemovingDevice
}
