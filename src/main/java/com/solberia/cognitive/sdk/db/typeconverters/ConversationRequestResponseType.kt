/*
 * A public Gson TypeToken naming ConversationRequest, used to parse that model from JSON.
 */
package com.solberia.cognitive.sdk.db.typeconverters

import com.solberia.cognitive.sdk.core.models.conversation.ConversationRequest
import com.google.gson.reflect.TypeToken

class ConversationRequestResponseType : TypeToken<ConversationRequest>()
