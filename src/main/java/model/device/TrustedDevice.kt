package model.device

import java.time.Instant

/**
 * One trusted device, as the server lists it.
 */
data class TrustedDevice(
    val deviceId: String,
    val deviceName: String,
    val userAgentName: String,
    val osName: String,
    val deviceAddedOn: Instant,
)
