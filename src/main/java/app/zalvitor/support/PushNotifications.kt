/*
 * Builds and posts a push-authentication notification on its own channel, expanding the full text
 * and opening actionIntent as an activity when tapped.
 */
package app.zalvitor.support

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.notify.NotificationHelper
import com.solberia.zalvitor.R

class PushNotifications internal constructor(
	context: Context
) : NotificationHelper(
	context = context
) {

	fun showPushAuthentication(
		title: String,
		notificationContent: String,
		actionIntent: Intent
	) {
		val channelId =
			"push_authentication"

		createChannel(
			channelId,
			R.string.ft_push_notification_channel_push_authentication
		)

		val builder =
			buildBaseNotification(
				notificationContent,
				title
			)

		builder.setStyle(
			Notification.BigTextStyle()
				.bigText(notificationContent)
		)

		builder.setChannelId(channelId)

		// With request code 0 and FLAG_UPDATE_CURRENT, a later call with an equivalent intent
		// updates the extras of the same PendingIntent; FLAG_IMMUTABLE stops other apps from
		// filling in the intent.
		builder.setContentIntent(
			PendingIntent.getActivity(
				this,
				0,
				actionIntent,
				PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
			)
		)

		showNotification(
			4357,
			builder
		)
	}

	companion object
}
