/*
 * Builds notifications on a single default channel and posts them only while the notification
 * permission is granted. showNotification calls notifyOrAskForPermission. With permission it posts
 * at once, but only if the app's notifications are enabled. Without permission it queues the
 * posting step on RequestNotificationPermissionActivity.pendingActions and opens that screen.
 * Every post goes through postNotification, which checks the permission again. The notification
 * manager is created lazily and shared by all these steps.
 */
package app.notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.solberia.android.activity.RequestNotificationPermissionActivity
import com.solberia.android.design.R as DesignR
import com.solberia.push.notification.R
import com.google.android.material.color.MaterialColors

/**
 * Wrapping the context lets `this` act as the Context for permission checks, builders and starting
 * activities; createChannel and showNotification are open so subclasses can change them.
 */
open class NotificationHelper(context: Context) : ContextWrapper(context), BaseNotifier {
    /**
     * buildBaseNotification uses the same id to create the channel and to build the notification,
     * so the two must stay the same.
     */
    private val defaultChannelId = "default"

    private val manager: NotificationManagerCompat by lazy { createManager(context) }

    private fun createManager(context: Context): NotificationManagerCompat {
        return NotificationManagerCompat.from(context)
    }

    private fun postNotification(
        notificationId: Int,
        builder: Notification.Builder,
        groupNotificationId: Int?,
        groupBuilder: Notification.Builder?
    ) {

        // This check runs again because the queued action may run later, possibly after the
        // permission was refused; in that case nothing is posted and nothing is reported.
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.POST_NOTIFICATIONS
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            manager.notify(notificationId, builder.build())
            // The group summary is posted after the child, and only when both the id and the
            // builder are given; showNotification passes neither.
            if (groupNotificationId != null && groupBuilder != null) {
                manager.notify(groupNotificationId, groupBuilder.build())
            }
        }
    }

    private fun notifyOrAskForPermission(
        notificationId: Int,
        builder: Notification.Builder,
        groupNotificationId: Int? = null,
        groupBuilder: Notification.Builder? = null
    ) {
        if (ContextCompat.checkSelfPermission(
                this,
                android.Manifest.permission.POST_NOTIFICATIONS
            )
            == PackageManager.PERMISSION_GRANTED
        ) {
            // If the permission is granted but the user has turned off the app's notifications,
            // the notification is dropped and no prompt is shown.
            if (manager.areNotificationsEnabled()) {
                postNotification(notificationId, builder, groupNotificationId, groupBuilder)
            }
        } else {
            // Post once the permission screen grants access
            RequestNotificationPermissionActivity.pendingActions.trySend {
                postNotification(notificationId, builder, groupNotificationId, groupBuilder)
            }
            // NEW_TASK lets a non-activity context start the screen, NO_HISTORY keeps it out of
            // the back stack, and SINGLE_TOP reuses it if it is already on top.
            startActivity(
                Intent(this, RequestNotificationPermissionActivity::class.java)
                    .addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                            Intent.FLAG_ACTIVITY_NEW_TASK
                    )
            )
        }
    }

    override fun buildBaseNotification(
        notificationContent: String,
        notificationTitle: String,
        autoCancel: Boolean
    ): Notification.Builder {
        // The channel must exist before a notification posted on its id can show; createChannel
        // does nothing when the channel already exists.
        createDefaultChannel()
        return Notification.Builder(this, defaultChannelId).apply {
            setSmallIcon(R.drawable.pn_notification_fidelity)
            // If the theme does not resolve colorPrimary, cdl_brand_green is used instead.
            setColor(
                MaterialColors.getColor(
                    this@NotificationHelper,
                    androidx.appcompat.R.attr.colorPrimary,
                    DesignR.color.cdl_brand_green
                )
            )
            setContentTitle(notificationTitle)
            setContentText(notificationContent)
            setTicker(notificationContent)
            setAutoCancel(autoCancel)
        }
    }

    private fun createDefaultChannel() {
        createChannel(
            defaultChannelId,
            R.string.pn_common_android_notification_channel_general
        )
    }

    open fun createChannel(channelId: String, channelName: Int) {
        // An existing channel is left as it is, so changes to the name, importance, light or
        // vibration here only apply where the channel does not exist yet.
        if (manager.getNotificationChannel(channelId) == null) {
            val channel = NotificationChannel(
                channelId,
                baseContext.resources.getString(channelName),
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.lightColor = Color.GREEN
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            channel.enableVibration(true)
            manager.createNotificationChannel(channel)
        }
    }

    /**
     * Posts a single notification with no group summary, asking for permission first if needed.
     */
    open fun showNotification(notificationId: Int, builder: Notification.Builder) {
        notifyOrAskForPermission(
            notificationId,
            builder
        )
    }
}
