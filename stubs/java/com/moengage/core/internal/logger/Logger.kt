// Stand-in for the MoEngage SDK's logger (see com/moengage/core/MoEngage.kt): writes to Android's log.
package com.moengage.core.internal.logger

import android.util.Log
import com.moengage.core.LogLevel

object Logger {
    fun print(logLevel: LogLevel = LogLevel.DEBUG, throwable: Throwable? = null, message: () -> String) {
        if (logLevel == LogLevel.ERROR) Log.e("MoEngage", message(), throwable) else Log.d("MoEngage", message(), throwable)
    }
}
