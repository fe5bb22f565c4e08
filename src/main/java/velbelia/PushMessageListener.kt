/*
 * Callback contract for receiving a Firebase Cloud Messaging RemoteMessage.
 */
package velbelia

import com.google.firebase.messaging.RemoteMessage

interface PushMessageListener {
    fun onMessageReceived(remoteMessage: RemoteMessage)
}
