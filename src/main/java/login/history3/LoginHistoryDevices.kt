/*
 * Wraps the login devices, with an empty list when none is given.
 */
package login.history3

data class LoginHistoryDevices(val devices: List<LoginHistoryDeviceInfo> = emptyList())
