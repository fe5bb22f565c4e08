// Stand-in for MoEngage's plugin-base event models (see com/moengage/plugin/base/internal/PluginHelper.kt).
package com.moengage.plugin.base.internal.model.events.push

import com.moengage.plugin.base.internal.model.events.Event
import com.moengage.plugin.base.internal.model.events.EventType
import org.json.JSONObject

class PushClickedEvent(eventType: EventType, val payload: JSONObject) : Event(eventType, payload)
class TokenEvent(eventType: EventType, json: JSONObject) : Event(eventType, json)
class PermissionEvent(eventType: EventType, val result: JSONObject) : Event(eventType, result)
