package logger

import android.content.Context

/** Gives ClientLogger's dispatcher the application context it sets its Splunk collector up with. */
object LogContextHolder {
    fun init(context: Context) {
        LogDispatcher.initialize(context.applicationContext)
    }
}
