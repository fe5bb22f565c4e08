// Stand-in for MoEngage's plugin-base event models (see com/moengage/plugin/base/internal/PluginHelper.kt).
// Nothing in the stand-in raises these events; each carries its data as JSON.
package com.moengage.plugin.base.internal.model.events

import org.json.JSONObject

enum class EventType {
    PUSH_CLICKED, INAPP_SHOWN, INAPP_NAVIGATION, INAPP_CLOSED, INAPP_CUSTOM_ACTION,
    INAPP_SELF_HANDLED_AVAILABLE, PUSH_TOKEN_GENERATED, PERMISSION,
}

open class Event(val eventType: EventType, val json: JSONObject)
