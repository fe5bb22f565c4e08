/*
 * Holds one login history entry, in which eventTime may be null.
 */
package login.history3

import java.time.Instant

data class LoginHistoryDeviceInfo(
    val eventTime: Instant?,
    val deviceName: String,
    val userAgent: String
)
