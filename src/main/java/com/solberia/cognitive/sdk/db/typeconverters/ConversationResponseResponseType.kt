/*
 * A public Gson TypeToken naming ConversationResponse, used to parse that model from JSON.
 */
package com.solberia.cognitive.sdk.db.typeconverters

import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.google.gson.reflect.TypeToken

class ConversationResponseResponseType : TypeToken<ConversationResponse>()
