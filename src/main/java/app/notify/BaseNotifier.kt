/*
 * Defines the contract for making a pre-filled notification builder from a content string.
 */
package app.notify

import android.app.Notification

interface BaseNotifier {
    fun buildBaseNotification(
        notificationContent: String,
        notificationTitle: String = "Acme",
        autoCancel: Boolean = true
    ): Notification.Builder
}
