/*
 * UI model for one login history device entry, exposing name and user agent through DeviceInfo
 * plus an optional event time.
 */
package login.history

import app.device2.DeviceInfo
import java.time.Instant
import login.history3.LoginHistoryDeviceInfo

data class LoginHistoryDeviceUiState(
    override val deviceName: String,
    override val userAgent: String,
    val eventTime: Instant?,
) : DeviceInfo {
    /**
     * Copies the three matching fields from a LoginHistoryDeviceInfo.
     */
    constructor(deviceInfo: LoginHistoryDeviceInfo) : this(
        deviceName = deviceInfo.deviceName,
        userAgent = deviceInfo.userAgent,
        eventTime = deviceInfo.eventTime,
    )
}
