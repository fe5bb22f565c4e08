/*
 * Sealed set of singleton modal states; each passes a fixed analytics name to the constructor,
 * which fulfils the name required by analytics.DeviceModalState.
 */
package app.devices2

sealed class DeviceModalState(override val name: String) : analytics.DeviceModalState {
    data object DontRecognizeDevice : DeviceModalState("dont recognize device")
    data object RemoveErrorModal : DeviceModalState("remove error modal")
    data object RemoveAllModal : DeviceModalState("remove all modal")
    /**
     * The reported name adds an "enterprise" prefix that the object name does not have.
     */
    data object TrustedDevices : DeviceModalState("enterprise trusted devices")
    data object TrustedDevicesError : DeviceModalState("enterprise trusted devices error")
    data object TrustedDevicesRemovedModal : DeviceModalState("trusted devices removed modal")
}
