package model.device

/**
 * The user's trusted devices.
 */
data class TrustedDevices(val devices: List<TrustedDevice>)
