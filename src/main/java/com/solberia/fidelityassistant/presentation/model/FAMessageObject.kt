/*
 * Lists the entry kinds a conversation holds: a user request paired with a nullable reply, a
 * welcome, notes, live chat events and two error kinds.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import kotlin.Pair

@Keep
sealed class FAMessageObject {
    /**
     * The two var flags can change after creation and still count in equals and hashCode.
     */
    data class RequestResponse(
        val requestResponsePair: Pair<UserMessage, FAResponseMessage?>,
        var isMessageFromHistory: Boolean = false,
        var shouldFocused: Boolean =  true
    ) : FAMessageObject()
    data class WelcomeMessage(val welcomeMessage: FAWelcomeMessage) : FAMessageObject()
    data class FANotes(val text: String? = null, val noteType: NoteType) : FAMessageObject()
    data class LiveChatMessage(val liveChatState: LiveChatEventType?, val liveChatMessageDetail: LiveChatMessageDetail) : FAMessageObject()
    data class FAGeneralErrorMessage(val errorMessage: String = "") : FAMessageObject()
    data class FABotErrorMessage(val errorMessage: String = "") : FAMessageObject()

}
