// Stand-in for MoEngage's Firebase module, which no registry serves: the Firebase messaging service hands each push
// that MoEngage did not send (no "push_from": "moengage") to the listeners that the app added.
package com.moengage.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.concurrent.CopyOnWriteArrayList
import velbelia.PushMessageListener

class MoEFireBaseHelper private constructor() {
    private val listeners = CopyOnWriteArrayList<PushMessageListener>()

    fun addNonMoEngagePushListener(listener: PushMessageListener) {
        listeners.add(listener)
    }

    internal fun onMessageReceived(message: RemoteMessage) {
        if (message.data["push_from"] == "moengage") return
        listeners.forEach { it.onMessageReceived(message) }
    }

    companion object {
        private val instance = MoEFireBaseHelper()

        @JvmStatic
        fun getInstance(): MoEFireBaseHelper = instance
    }
}

class MoEFireBaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        MoEFireBaseHelper.getInstance().onMessageReceived(message)
    }
}
