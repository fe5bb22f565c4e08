package app.assistant.mapping

import com.solberia.fidelityassistant.data.repos.extensions.AccountPair
import com.solberia.fidelityassistant.presentation.model.CardType
import com.solberia.fidelityassistant.presentation.model.MessageContent
import com.solberia.fidelityassistant.presentation.model.MessageType

/**
 * Bundles the lists and callbacks used to build option content. Both added-flags are fixed when
 * this is built, so calling the setters never changes them on this instance.
 */
internal data class OptionContentContext(
    val relatedQuestions: List<MessageContent>,
    val responses: List<MessageContent>,
    val addMessageOptionByType: (MessageType, MessageContent, List<MessageContent>, List<MessageContent>) -> Unit,
    val getAccountMessages: (String) -> AccountPair,
    val getMessageTypeForOption: (String) -> MessageType,
    val getHyperTextFormattedText: (String) -> String,
    val getCardTypeByLabel: (String) -> CardType,
    val getCardTypeByName: (String) -> CardType,
    val relatedContentAdded: Boolean,
    val qNAContentAdded: Boolean,
    val setRelatedContentAdded: () -> Unit,
    val setQNAContentAdded: () -> Unit
)
