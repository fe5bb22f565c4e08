/*
 * Bundles two mutable message lists with the lookups, formatters and flag setters that
 * option-mapping code needs, so they travel as one value.
 */
package app.assistant.mapping

import com.solberia.fidelityassistant.data.repos.extensions.AccountPair
import com.solberia.fidelityassistant.presentation.model.CardType
import com.solberia.fidelityassistant.presentation.model.MessageContent
import com.solberia.fidelityassistant.presentation.model.MessageType

/**
 * relatedContentAdded and qNAContentAdded are read-only copies, so calling setRelatedContentAdded
 * or setQNAContentAdded never changes them in this instance.
 */
internal data class OptionContentContext(
    val relatedQuestions: MutableList<MessageContent>,
    val responses: MutableList<MessageContent>,
    val addMessageOptionByType: (MessageType, MessageContent, MutableList<MessageContent>, MutableList<MessageContent>) -> Unit,
    val accountMessages: (String) -> AccountPair,
    val messageTypeForOption: (String?) -> MessageType,
    val hyperTextFormattedText: (String) -> String,
    val cardTypeByLabel: (String?) -> CardType?,
    val cardTypeByName: (String) -> CardType?,
    val relatedContentAdded: Boolean,
    val qNAContentAdded: Boolean,
    val setRelatedContentAdded: () -> Unit,
    val setQNAContentAdded: () -> Unit
)
