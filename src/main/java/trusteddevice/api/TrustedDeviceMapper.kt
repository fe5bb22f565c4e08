package trusteddevice.api

import java.time.Instant
import model.device.TrustedDevice

/**
 * Maps the API-layer [TrustedDeviceApiModel]s to domain [TrustedDevice]s;
 * the bind date is read as epoch milliseconds.
 */
fun List<TrustedDeviceApiModel>.toDomainList(): List<TrustedDevice> =
    if (isEmpty()) emptyList() else map {
        // bindDate is read as epoch milliseconds: a bindDate of 1500 becomes an Instant 1.5
        // seconds after the epoch.
        TrustedDevice(
            deviceId = it.deviceId,
            deviceName = it.deviceName,
            userAgentName = it.userAgentName,
            osName = it.osName,
            deviceAddedOn = Instant.ofEpochMilli(it.bindDate),
        )
    }
