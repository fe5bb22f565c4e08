/*
 * Adds a read-only stream of message history to the assistant view model contract.
 */
package app.suggest

import com.solberia.fidelityassistant.presentation.model.FAMessageObject
import kotlinx.coroutines.flow.StateFlow

internal interface ChatHistoryViewModel: VirtualAssistantViewModel{
     fun getMessageHistory(): StateFlow<List<FAMessageObject>>
}
