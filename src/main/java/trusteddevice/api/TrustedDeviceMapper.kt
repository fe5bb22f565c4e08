package trusteddevice.api

import java.time.Instant
import model.device.DeviceInfo2

/**
 * Maps the API-layer [TrustedDeviceApiModel]s to domain [DeviceInfo2]s;
 * the bind date is read as epoch milliseconds.
 */
fun List<TrustedDeviceApiModel>.toDomainList(): List<DeviceInfo2> =
    if (isEmpty()) emptyList() else map {
        // bindDate is read as epoch milliseconds: a bindDate of 1500 becomes an Instant 1.5
        // seconds after the epoch.
        DeviceInfo2(
            deviceId = it.deviceId,
            deviceName = it.deviceName,
            userAgentName = it.userAgentName,
            osName = it.osName,
            deviceAddedOn = Instant.ofEpochMilli(it.bindDate),
        )
    }
