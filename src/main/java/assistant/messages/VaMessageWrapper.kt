/*
 * Holds a list of VirtualAssistantMessage items with an index that defaults to 1.
 */
package assistant.messages

import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage

data class VaMessageWrapper(val index: Int = 1, val messages: List<VirtualAssistantMessage>)
