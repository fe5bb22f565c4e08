/*
 * Contract for saving virtual assistant message lists, reading them back as one nullable wrapper,
 * and suspend-clearing them.
 */
package messaging.cache

import assistant.messages.VaMessageWrapper
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage

interface VirtualAssistantMessageCache {
    fun saveMessages(messageToSave: List<VirtualAssistantMessage>)
    fun getMessages(): VaMessageWrapper?
    suspend fun clear()
}
