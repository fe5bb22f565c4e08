// Stand-in for MoEngage's plugin-base library, which no registry serves: the members that the npm plugin
// capacitor-moengage-core calls. Each call is kept in memory (what a page asked the SDK to do); nothing is sent.
package com.moengage.plugin.base.internal

import android.content.Context
import com.moengage.core.MoEngage
import com.moengage.core.internal.model.IntegrationMeta
import com.moengage.core.model.SdkState
import com.moengage.plugin.base.internal.model.events.Event
import org.json.JSONObject

const val ARGUMENT_ACCOUNT_META = "accountMeta"
const val ARGUMENT_APP_ID = "appId"
const val ARGUMENT_DATA = "data"
const val ARGUMENT_EVENT_NAME = "eventName"
const val ARGUMENT_EVENT_ATTRIBUTES = "eventAttributes"
const val ARGUMENT_GENERAL_EVENT_ATTRIBUTES = "generalAttributes"
const val ARGUMENT_LOCATION_EVENT_ATTRIBUTES = "locationAttributes"
const val ARGUMENT_TIMESTAMP_EVENT_ATTRIBUTES = "dateTimeAttributes"
const val ARGUMENT_IS_NON_INTERACTIVE_EVENT = "isNonInteractive"
const val ARGUMENT_ATTRIBUTE_NAME = "name"
const val ARGUMENT_ATTRIBUTE_VALUE = "value"
const val ARGUMENT_LOCATION_ATTRIBUTE = "locationAttribute"
const val ARGUMENT_IS_SDK_ENABLED = "isSdkEnabled"
const val ARGUMENT_PAYLOAD = "payload"
const val ARGUMENT_PLATFORM = "platform"
const val ARGUMENT_SERVICE = "service"
const val ARGUMENT_STATE = "state"
const val ARGUMENT_TYPE = "type"

interface EventEmitter {
    fun emit(event: Event)
}

@Volatile
var eventEmitter: EventEmitter? = null
    private set

fun setEventEmitter(emitter: EventEmitter) {
    eventEmitter = emitter
}

object PluginInitializer {
    fun initialize(builder: MoEngage.Builder, integrationMeta: IntegrationMeta, sdkState: SdkState) {
        MoEngage.initialise(builder, sdkState)
    }
}

class DataTrackingHelper

class PluginHelper {
    private fun record(call: String, payload: JSONObject? = null) {
        synchronized(calls) { calls.add(call to payload) }
    }

    fun initialise(payload: JSONObject) = record("initialise", payload)
    fun trackEvent(context: Context, payload: JSONObject) = record("trackEvent", payload)
    fun setUserAttribute(context: Context, payload: JSONObject) = record("setUserAttribute", payload)
    fun setAlias(context: Context, payload: JSONObject) = record("setAlias", payload)
    fun setAppStatus(context: Context, payload: JSONObject) = record("setAppStatus", payload)
    fun logout(context: Context, payload: JSONObject) = record("logout", payload)
    fun storeFeatureStatus(context: Context, payload: JSONObject) = record("storeFeatureStatus", payload)
    fun showInApp(context: Context, payload: JSONObject) = record("showInApp", payload)
    fun getSelfHandledInApp(context: Context, payload: JSONObject) = record("getSelfHandledInApp", payload)
    fun selfHandledCallback(context: Context, payload: JSONObject) = record("selfHandledCallback", payload)
    fun setAppContext(context: Context, payload: JSONObject) = record("setAppContext", payload)
    fun resetAppContext(context: Context, payload: JSONObject) = record("resetAppContext", payload)
    fun optOutTracking(context: Context, payload: JSONObject) = record("optOutTracking", payload)
    fun passPushToken(context: Context, payload: JSONObject) = record("passPushToken", payload)
    fun passPushPayload(context: Context, payload: JSONObject) = record("passPushPayload", payload)
    fun onConfigurationChanged() = record("onConfigurationChanged")
    fun deviceIdentifierTrackingStatusUpdate(context: Context, payload: JSONObject) =
        record("deviceIdentifierTrackingStatusUpdate", payload)
    fun setUpNotificationChannels(context: Context) = record("setUpNotificationChannels")
    fun navigateToSettings(context: Context) = record("navigateToSettings")
    fun requestPushPermission(context: Context) = record("requestPushPermission")
    fun permissionResponse(context: Context, payload: JSONObject) = record("permissionResponse", payload)

    companion object {
        /** Every call made so far, in order, with its payload. */
        val calls = mutableListOf<Pair<String, JSONObject?>>()
    }
}
