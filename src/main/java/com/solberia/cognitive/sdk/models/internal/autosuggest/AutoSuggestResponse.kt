/*
 * Holds suggestion results as Gson parses them, reading the event id from event_id, and every
 * field may be null.
 */
package com.solberia.cognitive.sdk.models.internal.autosuggest

import com.google.gson.annotations.SerializedName

internal data class AutoSuggestResponse(
    val predictions: List<AutoSuggestPredictions>?,
    @SerializedName("event_id")
    val eventId: String?,
    val subtype: String?
)
