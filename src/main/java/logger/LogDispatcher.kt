package logger

import android.content.Context
import com.google.gson.JsonObject
import loggers.ConsoleLogger
import loggers.SplunkLogger
import model.LogTarget

/**
 * ClientLogger's router: an event goes to the target the page names ("SPLUNK", else the console),
 * carrying the app info that setAppInfo set.
 */
object LogDispatcher {
    private var appInfo: JsonObject? = null
    private val context: () -> JsonObject = { JsonObject().apply { appInfo?.let { add("appInfo", it) } } }
    private val console = ConsoleLogger("ClientLogger", context)
    private val splunk = SplunkLogger(context)

    fun initialize(context: Context) {
        splunk.initialize(context)
    }

    fun setAppInfo(appInfo: JsonObject) {
        this.appInfo = appInfo
    }

    fun log(target: String, data: JsonObject) {
        if (target.equals(LogTarget.SPLUNK.name, ignoreCase = true)) splunk.log(data) else console.log(data)
    }
}
