// Stand-in for the MoEngage SDK's notification settings (see com/moengage/core/MoEngage.kt).
package com.moengage.core.config

class NotificationConfig(
    val smallIcon: Int,
    val largeIcon: Int,
    val notificationColor: Int,
    val isMultipleNotificationInDrawerEnabled: Boolean,
)
