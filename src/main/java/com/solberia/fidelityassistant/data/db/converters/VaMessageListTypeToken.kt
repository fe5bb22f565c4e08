/*
 * Captures the generic type List<VirtualAssistantMessage> at runtime for Gson deserialization.
 */
package com.solberia.fidelityassistant.data.db.converters

import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage
import com.google.gson.reflect.TypeToken

internal class VaMessageListTypeToken : TypeToken<List<VirtualAssistantMessage>>()
