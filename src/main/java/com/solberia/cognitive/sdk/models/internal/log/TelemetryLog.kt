/*
 * Telemetry event record with mutable context fields, flattened by toMap into string key-value
 * pairs through a Gson JSON round trip.
 */
package com.solberia.cognitive.sdk.models.internal.log

data class TelemetryLog(
    var channel: String? = null,
    var conversationID: String? = null,
    var cogSDKVersion: String? = null,
    var environment: String? = null,
    val userAgent: String? = null,
    val route: String? = null,
    val requestID: String? = null,
    val responseCode: Int? = 0,

    val eventType: String,
) {
    fun toMap(): Map<String, String> {
        return try {
            // Gson omits null properties by default, so unset fields produce no entries in the
            // map.
            gson.fromJson(gson.toJson(this), cogEventParamsType)
        } catch (e: Exception) {
            // Any serialization or parsing failure yields an empty map instead of propagating.
            emptyMap()
        }
    }
}
