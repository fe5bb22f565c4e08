// Stand-in for MoEngage's plugin-base event models (see com/moengage/plugin/base/internal/PluginHelper.kt).
package com.moengage.plugin.base.internal.model.events.inapp

import com.moengage.plugin.base.internal.model.events.Event
import com.moengage.plugin.base.internal.model.events.EventType
import org.json.JSONObject

class InAppActionEvent(eventType: EventType, val clickData: JSONObject) : Event(eventType, clickData)
class InAppLifecycleEvent(eventType: EventType, val inAppData: JSONObject) : Event(eventType, inAppData)
class InAppSelfHandledEvent(eventType: EventType, val data: JSONObject) : Event(eventType, data)
