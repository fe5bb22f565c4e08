/*
 * Sends a device attribute to the server as an EVENT_ACTION_DEVICE_ATTRIBUTE event, holding back a
 * value the matcher rejects against the last one sent. trackDeviceAttribute first filters the
 * attribute, then builds an h_2 from its e() and the string form of g(). It compares that h_2 with
 * the last saved one from ScreenNameStorage, passes the event to InAppBrowser.r, and saves the h_2
 * as the new last-sent value.
 */
package core.device

import Qf.c_2
import Qf.h_2
import Qf.v_2
import android.content.Context
import app.mirazo.InAppBrowser
import com.moengage.core.internal.model.Attribute
import com.moengage.core.internal.model.Event
import org.json.JSONObject
import sdk.core.ScreenNameMatcher
import sdk.core.ScreenNameStorage

internal class DeviceAttributeHandler(private val sdkInstance: v_2) {
    private val tag = "Core_DeviceAttributeHandler"

    /**
     * Only these six types pass, so null, collections, JSON values and types such as Short are
     * rejected.
     */
    private fun isPrimitiveValue(attributeValue: Any?): Boolean {
        return attributeValue is String || attributeValue is Int || attributeValue is Long ||
                attributeValue is Double || attributeValue is Float ||
                attributeValue is Boolean
    }

    fun trackDeviceAttribute(context: Context, attribute: Attribute, shouldCheckCache: Boolean) {
        try {
            sdkInstance.d.g { tag + " trackDeviceAttribute() : Attribute: " + attribute + ", shouldIgnore cached value: " + shouldCheckCache }
            // A failure of any of the three conditions ends the call before anything is logged as
            // sent or stored.
            if (!InAppBrowser.o(
                    context,
                    sdkInstance
                ) || attribute.d() != c_2.DEVICE || !isPrimitiveValue(
                    attribute.g()
                )
            ) {
                return
            }
            val analyticsLogger =
                h_2(attribute.e(), attribute.g().toString())
            val dataHandler = ScreenNameStorage.j(context, sdkInstance)
            val lastSentAttribute = dataHandler.getLastSentAttribute(analyticsLogger.a())
            // Per the log line, a false result means this value was already sent, so nothing is
            // sent or saved.
            if (!ScreenNameMatcher()
                    .matches(analyticsLogger, lastSentAttribute, shouldCheckCache)
            ) {
                sdkInstance.d.g { "$tag trackDeviceAttribute() : Device attribute already sent once will not be sent again." }
                return
            }
            sdkInstance.d.g { tag + " trackDeviceAttribute() : Device attribute will be sent to server" }
            val eventAttributes = JSONObject()
            eventAttributes.put(attribute.e(), attribute.g())
            val event = Event("EVENT_ACTION_DEVICE_ATTRIBUTE", eventAttributes)
            InAppBrowser.r(context, event, sdkInstance)
            // Saving comes after dispatch, so if InAppBrowser.r throws, the catch runs and nothing
            // is recorded, which lets a later call try again.
            dataHandler.saveSentAttribute(analyticsLogger)
        } catch (t: Throwable) {
            sdkInstance.d.g(1, t) { tag + " trackDeviceAttribute() : " }
        }
    }
}
