/*
 * Contract for storing, reading and suspend-clearing a list of FA messages as one wrapper.
 */
package messaging.cache

import assistant.messages.FAMessageObjectWrapper
import com.solberia.fidelityassistant.presentation.model.FAMessageObject

interface FaMessageCache {
    fun saveMessages(messages: List<FAMessageObject>)
    fun getMessages(): FAMessageObjectWrapper?
    suspend fun clear()
}
