package app.webdialog

import app.session.ResponseStatus
import com.getcapacitor.JSObject
import com.getcapacitor.PluginCall

/**
 * Holds the web app's pending login call until the login flow answers it.
 */
object ZalviTorServices {
    private var pluginCall: PluginCall? = null

    fun setPluginCall(call: PluginCall) {
        pluginCall = call
    }

    /** The first response of the flow resolves the held call under "value". */
    fun onLoginResponse(response: ResponseStatus) {
        val call = pluginCall ?: return
        pluginCall = null
        val result = JSObject()
        result.put("value", response.toString())
        call.resolve(result)
    }
}
