/*
 * Process-wide registry of push handlers and settings keyed by app id. It also holds a cached
 * PushClient and PushConfig, each read from JSON through the given Context.
 */
package app.push

import android.content.Context
import config.PushConfig
import core.PushClient
import handler.PushHandler
import handler.PushSettings
import settings.JavascriptConfig
import util.JsonUtils

object PushSdkRegistry {

    private val handlers = mutableMapOf<String, PushHandler>()
    private val settings = mutableMapOf<String, PushSettings>()

    @Volatile
    private var client: PushClient? = null
    var appId: String? = null
    var config: PushConfig? = null

    var logger = JavascriptConfig.default()
        private set

    fun getHandler(appId: String) = handlers[appId]
    fun getSettings(appId: String) = settings[appId]

    /**
     * Double-checked locking on the volatile field, so concurrent first callers read the client
     * only once.
     */
    fun getClient(context: Context): PushClient {
        return client ?: synchronized(PushSdkRegistry::class.java) {
            client ?: JsonUtils.readClient(context).also { client = it }
        }
    }

    /**
     * Cached after the first read.
     */
    fun loadConfig(context: Context): PushConfig {
        return config ?: JsonUtils.readConfig(context).also { config = it }
    }
}
