// Stand-in for MoEngage's plugin-base JSON converters (see com/moengage/plugin/base/internal/PluginHelper.kt):
// the stand-in's events already carry JSON.
package com.moengage.plugin.base.internal

import com.moengage.plugin.base.internal.model.events.push.TokenEvent
import org.json.JSONObject

fun clickDataToJson(data: JSONObject): JSONObject = data
fun inAppDataToJson(data: JSONObject): JSONObject = data
fun selfHandledDataToJson(data: JSONObject): JSONObject = data
fun pushPayloadToJson(data: JSONObject): JSONObject = data
fun permissionResultToJson(data: JSONObject): JSONObject = data
fun tokenEventToJson(event: TokenEvent): JSONObject = event.json
