// Stand-in for the MoEngage engagement SDK (core), which no registry serves: only the members that the app and the
// npm plugin capacitor-moengage-core call. It keeps what it is given in memory and sends nothing anywhere.
package com.moengage.core

import android.app.Application
import com.moengage.core.config.NotificationConfig
import com.moengage.core.model.SdkState
import sdkstate.DataCenter

class MoEngage private constructor(val builder: Builder, val sdkState: SdkState) {

    class Builder(val application: Application, val appId: String, val dataCenter: DataCenter) {
        var notificationConfig: NotificationConfig? = null
            private set

        fun configureNotificationMetaData(config: NotificationConfig): Builder = apply { notificationConfig = config }
    }

    companion object {
        /** The instance that the last initialisation made, or null before any. */
        @Volatile
        var instance: MoEngage? = null
            private set

        fun initialise(builder: Builder, sdkState: SdkState): MoEngage = MoEngage(builder, sdkState).also { instance = it }
    }
}

enum class LogLevel { NO_LOG, ERROR, WARN, INFO, DEBUG, VERBOSE }
