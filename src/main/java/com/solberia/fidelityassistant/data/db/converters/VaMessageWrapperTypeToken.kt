/*
 * Captures the VaMessageWrapper type for Gson through a TypeToken subclass.
 */
package com.solberia.fidelityassistant.data.db.converters

import com.google.gson.reflect.TypeToken
import assistant.messages.VaMessageWrapper

internal class VaMessageWrapperTypeToken : TypeToken<VaMessageWrapper>()
