/*
 * Holds a list of FAMessageObject items with an index that defaults to 1.
 */
package assistant.messages

import com.solberia.fidelityassistant.presentation.model.FAMessageObject

data class FAMessageObjectWrapper(val index: Int = 1, val messages: List<FAMessageObject>)
