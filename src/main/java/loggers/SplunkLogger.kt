package loggers

import android.content.Context
import com.getcapacitor.CapConfig
import com.google.gson.JsonObject
import com.solberia.plugins.ftlogger.LogUploader

/**
 * Sends each event, with the app and session info of [context], to a Splunk HTTP event collector:
 * POST {splunkUrl}/services/collector/event, "Authorization: Splunk {splunkToken}". The collector is
 * set in capacitor.config.json under plugins.FTLogger (splunkUrl, splunkToken); the JVM properties
 * FTLogger.splunkUrl and FTLogger.splunkToken, when set, point it elsewhere (a local collector).
 * Until a collector is set, events are dropped.
 */
class SplunkLogger(private val context: () -> JsonObject = ::ftLoggerContext) {
    private var url: String? = null
    private var token: String = ""

    fun initialize(context: Context) {
        val config = CapConfig.loadDefault(context).getPluginConfiguration("FTLogger")
        val base = System.getProperty("FTLogger.splunkUrl") ?: config.getString("splunkUrl")
        token = System.getProperty("FTLogger.splunkToken") ?: config.getString("splunkToken", "") ?: ""
        url = base?.takeIf { it.isNotBlank() }?.trimEnd('/')?.let { "$it/services/collector/event" }
    }

    fun isInitialized(): Boolean = url != null

    fun log(event: JsonObject) {
        val target = url ?: return
        val payload = JsonObject().apply {
            add("event", withContext(event, context()))
            addProperty("sourcetype", "_json")
        }
        LogUploader.post(target, "Splunk $token", payload)
    }
}
