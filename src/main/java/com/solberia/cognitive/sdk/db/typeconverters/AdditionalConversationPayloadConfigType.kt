/*
 * A Gson TypeToken for List<AdditionalHostConversationPayload>, so the element type survives
 * erasure during deserialization.
 */
package com.solberia.cognitive.sdk.db.typeconverters

import com.solberia.cognitive.sdk.core.models.AdditionalHostConversationPayload
import com.google.gson.reflect.TypeToken

internal class AdditionalConversationPayloadConfigType :
    TypeToken<List<AdditionalHostConversationPayload>>()
