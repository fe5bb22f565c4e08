package app.security2

import android.app.Application
import android.content.Context
import android.os.Build
import java.util.UUID

/**
 * The device-security side of sign-in: a device token kept for this installation (sent as the
 * device id) and the sensor-data value sent with sign-in requests. initialize binds it to the
 * sign-in host; shutdown releases it until the next initialize.
 */
object SecurityBridge {
    private const val PREFS = "security_bridge"
    private const val TOKEN_KEY = "device_token"

    @Volatile
    private var context: Context? = null

    @Volatile
    private var host: String? = null

    fun initialize(application: Application, baseUrl: String) {
        context = application.applicationContext
        host = baseUrl
    }

    fun shutdown() {
        host = null
    }

    /** The installation's device token, made on first use and kept; "" before initialize. */
    fun loadToken(): String {
        val prefs = context?.getSharedPreferences(PREFS, Context.MODE_PRIVATE) ?: return ""
        return prefs.getString(TOKEN_KEY, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(TOKEN_KEY, it).apply()
        }
    }

    /** What the device reports with each sign-in request: model, OS level and device token. */
    fun getSensorData(): String =
        if (host == null) "" else "${Build.MANUFACTURER};${Build.MODEL};${Build.VERSION.SDK_INT};${loadToken()}"
}
