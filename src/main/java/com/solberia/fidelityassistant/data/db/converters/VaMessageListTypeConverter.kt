/*
 * Converts lists of VirtualAssistantMessage to a JSON string with Gson and back again. The
 * TypeToken subclass supplies the full generic list type, so Gson rebuilds typed messages.
 */
package com.solberia.fidelityassistant.data.db.converters

import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage
import com.google.gson.Gson

// Custom TypeConverters
class VaMessageListTypeConverter {
    private val gson = Gson()

    fun serialize(messages: List<VirtualAssistantMessage>): String {
        return gson.toJson(messages)
    }

    fun stringToMessages(json: String): List<VirtualAssistantMessage> {
        val listType = VaMessageListTypeToken().type
        return gson.fromJson(json, listType)
    }
}
