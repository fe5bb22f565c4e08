/*
 * Maps Gson login history entries one to one into LoginHistoryDeviceInfo, drops osName, and turns
 * eventTime into an Instant that is null when unparsable.
 */
package loginhistory

import login.history3.LoginHistoryDeviceInfo

internal fun List<LoginHistoryDevice>.toLoginHistoryDeviceInfos(): List<LoginHistoryDeviceInfo> {
    if (isEmpty()) return emptyList()
    return map { device ->
        LoginHistoryDeviceInfo(
            eventTime = parseEventTime(device.eventTime),
            deviceName = device.deviceName,
            userAgent = device.userAgentName
        )
    }
}
