/*
 * Turns one conversation response into a single UI message by walking its content entries in order
 * and mapping each one by its type string. Text, voice, markdown, quote, question-and-answer,
 * experience and disclaimer entries go straight into a response list. Option entries pass through
 * addOptionResponse, which sends related and additional-question options to a separate list. After
 * the walk, a feedback entry may be inserted, the separate list is appended at the tail, and
 * runtime metadata is parsed with Gson. A file-level flag is reset at the start of each conversion
 * and set while parsing account markup or short options, and it marks later options for markdown
 * rendering.
 */
package app.assistant.mapping

import app.support.ExperienceType
import app.support.RedirectOption
import com.solberia.cognitive.sdk.core.models.conversation.CogContent
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.solberia.cognitive.sdk.core.models.conversation.DialogState
import com.solberia.fidelityassistant.data.repos.extensions.AccountPair
import com.solberia.fidelityassistant.data.repos.extensions.ExperienceParameterData
import com.solberia.fidelityassistant.presentation.model.CardType
import com.solberia.fidelityassistant.presentation.model.MessageContent
import com.solberia.fidelityassistant.presentation.model.MessageResponseType
import com.solberia.fidelityassistant.presentation.model.MessageType
import com.solberia.fidelityassistant.presentation.model.ParentMessage
import com.solberia.fidelityassistant.presentation.model.Properties
import com.solberia.fidelityassistant.presentation.model.Quote
import com.solberia.fidelityassistant.presentation.model.VaRunTimeMetaData
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage
import com.solberia.fidelityassistant.ui.utils.ExperienceMetaData
import com.google.gson.Gson
import java.util.Locale
import java.util.regex.Pattern

/** Tracks whether the current conversion met short-option or account-delimiter markup. */
private var hasSpecialMarkup = false

/** Pre-compiled hyperlink pattern — allocated once on first use (lazy delegate). */
private val hyperTextPattern: Pattern by lazy { compileHyperTextPattern() }

/** Shared Gson instance. */
private val gson = Gson()

/**
 * Converts a [ConversationResponse] from the Cognitive SDK into a
 * [VirtualAssistantMessage] for the UI layer.
 *
 * @param isFeedBackEnabled Whether feedback option should be injected on fulfilled responses.
 */
fun ConversationResponse.toVirtualAssistantMessage(
    isFeedBackEnabled: Boolean
): VirtualAssistantMessage {
    // Related and additional-question options collect here and are appended after the feedback
    // entry, so they always end up at the tail of the message.
    val relatedQuestions = mutableListOf<MessageContent>()
    val responses = mutableListOf<MessageContent>()
    // These flags make sure each section header is added once per conversion. A fresh option
    // context is built for every option entry with their current values, and it sets them back
    // through the lambdas.
    var relatedContentAdded = false
    var qnaContentAdded = false

    // Reset markup flag for this conversion
    hasSpecialMarkup = false

    (content ?: emptyList<CogContent>()).forEach { content ->
        val contentValue = content.value ?: ""
        // The action is computed for every entry but is only passed on for option entries.
        val action = toContentAction(content)
        when (content.type) {
            "text" -> {
                if (contentValue.trim().isNotEmpty()) {
                    responses.add(
                        MessageContent(
                            getHyperTextFormattedText(contentValue),
                            MessageType.BOT
                        )
                    )
                }
            }

            "voice" -> {
                if (contentValue.trim().isNotEmpty()) {
                    // Inserting at index 0 puts voice text ahead of everything gathered so far, so
                    // with several voice entries the last one ends up first.
                    responses.add(0, MessageContent(messageType = MessageType.BOT_VOICE_TEXT, voiceText = contentValue))
                }
            }

            "markdown" -> {
                if (contentValue.trim().isNotEmpty()) {
                    responses.add(MessageContent(message = contentValue, messageType = MessageType.MARKDOWN))
                }
            }

            "option" -> {
                addOptionResponse(
                    content, contentValue, action,
                    OptionContentContext(
                        relatedQuestions = relatedQuestions,
                        responses = responses,
                        addMessageOptionByType = ::addMessageOptionByType,
                        accountMessages = ::getAccountMessages,
                        messageTypeForOption = ::getMessageTypeForOption,
                        hyperTextFormattedText = ::getHyperTextFormattedText,
                        cardTypeByLabel = ::getCardTypeByLabel,
                        cardTypeByName = ::getCardTypeByName,
                        relatedContentAdded = relatedContentAdded,
                        qNAContentAdded = qnaContentAdded,
                        setRelatedContentAdded = { relatedContentAdded = true },
                        setQNAContentAdded = { qnaContentAdded = true }
                    )
                )
            }

            "experience" -> addExperienceResponses(content, responses)

            "quote" -> {
                // This reads the raw value rather than the defaulted one, so an entry with a null
                // value adds nothing.
                content.value?.let { value ->
                    if (value.trim().isNotEmpty()) {
                        responses.add(
                            MessageContent(
                                messageType = MessageType.BOT_QUOTE,
                                vaQuote = parseQuote(value)
                            )
                        )
                    }
                }
            }

            "qaPair" -> {
                if (contentValue.trim().isNotEmpty())
                    responses.add(
                        MessageContent(
                            getHyperTextFormattedText(contentValue),
                            MessageType.RESULTS_RESPONSE_UI
                        )
                    )
            }

            else -> {
                // Unrecognised types are kept only when they are disclaimer-like and non-blank;
                // all other entries are dropped.
                if (isDisclaimerContent(content, contentValue)) {
                    responses.add(
                        MessageContent(
                            contentValue,
                            MessageType.DISCLAIMER_NOTE_WITH_READ_MORE
                        )
                    )
                }
            }
        }
    }
    // Feedback is inserted before the related questions are appended, so its slot is computed
    // within the main responses only.
    addFeedbackResponse(this, responses, isFeedBackEnabled)
    responses.addAll(relatedQuestions)
    // Only the MobileActivity key is read; a missing key or malformed JSON leaves the metadata
    // null.
    val mobileActivity = parseRuntimeMetaData(runtimeMetadata?.get("MobileActivity"))
    return VirtualAssistantMessage(
        conversationId = conversationId,
        referenceId = referenceId,
        messageContents = responses,
        vaRunTimeMetaData = mobileActivity,
        vendor = vendor,
        slotToElicit = nlp?.slotToElicit,
        messageResponseType = toMessageResponseType(nlp?.dialogState?.value),
        intentName = nlp?.model?.modelType ?: "",
        parentMessage = ParentMessage.BOT
    )
}

/**
 * Both sides are lowercased, so the match ignores case: "GETMORE" gives GET_MORE. A null or
 * unknown action falls through to REGULAR.
 */
private fun toContentAction(content: CogContent): RedirectOption = when {
    content.action?.lowercase(Locale.getDefault()) ==
            "redirect".lowercase(Locale.getDefault()) ->
        RedirectOption.REDIRECT
    content.action?.lowercase(Locale.getDefault()) ==
            "getMore".lowercase(Locale.getDefault()) ->
        RedirectOption.GET_MORE
    else -> RedirectOption.REGULAR
}

/**
 * Null input returns null without calling Gson, and any parse exception also yields null.
 */
private fun parseRuntimeMetaData(stringAttributes: String?): VaRunTimeMetaData? = try {
    stringAttributes?.let { gson.fromJson(it, VaRunTimeMetaData::class.java) }
} catch (e: Exception) {
    null
}

/**
 * Parses a raw Conversation API account string into an [AccountPair].
 * Handles the `#~*##*~#` delimiter format.
 */
private fun getAccountMessages(text: String): AccountPair = if (text.contains("#~*##*~#")) {
    // Once set here, the flag stays on for this option and for every later option in the same
    // conversion.
    hasSpecialMarkup = true
    val delimiter = "ðŸ˜±"
    // The delimiter is swapped for a single token before splitting. "Brokerage#~*##*~#X123" gives
    // the name "Brokerage" and the number "X123", "Name#~*##*~#" gives an empty number rather than
    // null, and any segments after the second are ignored.
    val parts = text.replace("#~*##*~#", delimiter).split(delimiter)
    // Only the name gets the HTML entity for the registered sign turned into the character itself.
    AccountPair(parts[0].replace("&#174;", "®"), if (parts.size > 1) parts[1] else null)
} else {
    // Without the delimiter, the whole text becomes the name, the number is null, and the markup
    // flag is left untouched.
    AccountPair(text, null)
}

/** Maps a card display name to a [CardType]. */
private fun getCardTypeByLabel(value: String?): CardType? = when (value) {
    "Fidelity\u00AE Visa Signature\u00AE Card" -> CardType.FIDELITY_VISA_SIGNATURE_CARD
    "Fidelity Bloom\u2120 Debit Card" -> CardType.FIDELITY_BLOOM_CARD
    "Health Savings Account (HSA) debit card" -> CardType.HEALTH_SAVINGS_CARD
    "NetBenefits AccessCard\u00AE" -> CardType.NET_BENEFITS_ACCESS_CARD
    "Fidelity\u00AE Debit Card" -> CardType.FIDELITY_DEBIT_CARD
    "Fidelity Bloom\u00AE Debit Card" -> CardType.FIDELITY_BLOOM_CARD
    else -> null
}

/** Maps an API button id to a [CardType]. */
private fun getCardTypeByName(value: String): CardType? = when (value) {
    "CardsGeneralBloomCardButton" -> CardType.FIDELITY_BLOOM_CARD
    "CardsGeneralDebitCardButton" -> CardType.FIDELITY_DEBIT_CARD
    "CardsGeneralHsaCardButton" -> CardType.HEALTH_SAVINGS_CARD
    "CardsGeneralNbacButton" -> CardType.NET_BENEFITS_ACCESS_CARD
    "CardsGeneralCreditCardButton" -> CardType.FIDELITY_VISA_SIGNATURE_CARD
    else -> null
}

/** Returns whether [content] is a disclaimer-like entry with a non-blank value. */
private fun isDisclaimerContent(content: CogContent, contentValue: String): Boolean =
    (content.type == "disclaimer" ||
            content.type.equals("Read Disclosure", ignoreCase = true) ||
            content.type.equals("disclosure", ignoreCase = true) ||
            content.type.equals("Note", ignoreCase = true) ||
            content.type.equals("Warning", ignoreCase = true) ||
            content.type.equals("Urgent", ignoreCase = true) ||
            content.type.equals("Important", ignoreCase = true)) &&
            contentValue.trim().isNotEmpty()

/**
 * Resolves a name by comparing it with each listed type's experienceName in order; a null or
 * unknown name gives null.
 */
fun getContentTypeByName(name: String?): ExperienceType? = when (name) {
    ExperienceType.TOPIC_PANEL.experienceName -> ExperienceType.TOPIC_PANEL
    ExperienceType.NEWS.experienceName -> ExperienceType.NEWS
    ExperienceType.QUOTES.experienceName -> ExperienceType.QUOTES
    ExperienceType.SEARCH_RESULTS.experienceName -> ExperienceType.SEARCH_RESULTS
    ExperienceType.FidelityMobileGenericExperience.experienceName -> ExperienceType.FidelityMobileGenericExperience
    ExperienceType.FidelityHealthMobileGenericExperience.experienceName -> ExperienceType.FidelityHealthMobileGenericExperience
    ExperienceType.NetBenefitsMobileGenericExperience.experienceName -> ExperienceType.NetBenefitsMobileGenericExperience
    else -> null
}

/**
 * Returns where feedback goes: the index of the first response whose properties mark it as a
 * related or additional question. When there is none, it returns the list size, meaning append;
 * three plain entries give 3.
 */
private fun indexOfFirstQuestionOption(responses: List<MessageContent>): Int {
    val firstQuestionOption = responses.firstOrNull { it.properties?.optionType == "RelatedContent" || it.properties?.optionType == "AdditionalQuestion" }
    return if (firstQuestionOption == null) responses.size else responses.indexOf(firstQuestionOption)
}

/**
 * Related and search options go to the separate list, which ends at the tail; every other option
 * keeps its place in the responses.
 */
private fun addMessageOptionByType(currentMessageType: MessageType, messageOption: MessageContent, relatedQuestions: MutableList<MessageContent>, responses: MutableList<MessageContent>) {
    when (currentMessageType) {
        MessageType.RELATED_OPTION, MessageType.SEARCH_OPTION -> relatedQuestions.add(messageOption)
        else -> responses.add(messageOption)
    }
}

/**
 * Adds feedback only when it is enabled and the dialog state is FULFILLED. An existing get-more
 * entry is turned into the feedback entry and moved to the feedback slot; otherwise a new empty
 * feedback entry is inserted.
 */
private fun addFeedbackResponse(
    conversationResponse: ConversationResponse,
    responses: MutableList<MessageContent>,
    isFeedBackEnabled: Boolean
) {
    if (!isFeedBackEnabled) return
    if (conversationResponse.nlp?.dialogState != DialogState.FULFILLED) return
    // Check flag from runtime metadata to disable feedback on fulfilled intents
    val disableFeedbackOnFulfillment = try {
        // Only the exact string "true" disables the feedback options. A missing key, "TRUE", other
        // text or an exception leaves them on, because toBooleanStrictOrNull accepts only "true"
        // or "false".
        conversationResponse.runtimeMetadata
            ?.getOrDefault("DisableHelpfulOptionsOnFulfillment", "false")
            ?.toBooleanStrictOrNull() ?: false
    } catch (_: Exception) {
        false
    }
    // Only the first get-more entry is converted; any later ones stay as they are.
    val getMoreContent = responses.firstOrNull { it.action == RedirectOption.GET_MORE }
    val insertIndex = indexOfFirstQuestionOption(responses)
    if (getMoreContent != null) {
        val getMoreIndex = responses.indexOf(getMoreContent)
        responses.remove(getMoreContent)
        // Removing the entry shifts later items left, so a slot after it moves down by one. With
        // five entries, get-more at 1 and insertIndex 5, the entry is removed and reinserted at 4,
        // which is the new end.
        responses.add(
            if (getMoreIndex < insertIndex) insertIndex - 1 else insertIndex,
            getMoreContent.copy(
                messageType = MessageType.FEEDBACK_RESPONSE,
                shouldAddFeedBack = !disableFeedbackOnFulfillment
            )
        )
    } else {
        // Nothing was removed on this path, so the slot computed earlier applies unchanged.
        responses.add(
            insertIndex,
            MessageContent(
                messageType = MessageType.FEEDBACK_RESPONSE,
                shouldAddFeedBack = !disableFeedbackOnFulfillment
            )
        )
    }
}

/** Compiles the hyperlink regex pattern. */
private fun compileHyperTextPattern(): Pattern =
    Pattern.compile("(\\[([a-zA-Z0-9&\\x{0080}-\\x{FFFF}(*) /’_.-]+)\\])\\s*(\\(((https?|fidelity):\\/\\/*(www\\.)?[-a-zA-Z0-9@:%._+~#=]{2,256}\\.?[a-z]{2,6}\\b([-a-zA-Z0-9@:%_+.~#?&\\/\\/=]*))\\))")

/**
 * Converts `[Text](url)` markdown syntax to HTML `<a href="url">Text</a>` tags.
 */
fun getHyperTextFormattedText(text: String): String = try {
    // The {target=_blank} text is stripped everywhere before matching, so it never trails a
    // converted link.
    val content = text.replace("{target=_blank}", "")
    val matcher = hyperTextPattern.matcher(content)
    val linkMap = HashMap<String, String>()
    while (matcher.find()) {
        // Group 0 is the whole match, group 2 the bracketed text and group 4 the address inside
        // the parentheses, so "[Help](URL)" maps to <a href="URL">Help</a>. Repeated matches
        // collapse into one map key.
        linkMap[matcher.group(0) as String] = StringBuffer()
            .append("<a href=\"")
            .append(matcher.group(4))
            .append("\">")
            .append(matcher.group(2))
            .append("</a>")
            .toString()
    }
    var result = content
    // Each replace covers every occurrence of that match in the text, so one map entry converts
    // all repeats of the same link.
    linkMap.forEach { (original, replacement) ->
        result = result.replace(original, replacement)
    }
    result
} catch (_: Exception) {
    // Fallback to original text if replacement fails
    text
}

/**
 * Lowercasing with the root locale makes "ElicitSlot" and "elicitslot" map alike; any other state,
 * including null, gives null.
 */
private fun toMessageResponseType(dialogStateValue: String?): MessageResponseType? =
    when (dialogStateValue?.lowercase(Locale.ROOT)) {
        "escalated" -> MessageResponseType.INIT_LIVE_CHAT
        "elicitslot" -> MessageResponseType.ELICIT_SLOT
        else -> null
    }

/** Returns the [MessageType] for a given API message-type string. */
fun getMessageTypeFromString(messageTypeString: String): MessageType = when (messageTypeString) {
    "option" -> MessageType.BOT_OPTION
    "text" -> MessageType.BOT
    "quote" -> MessageType.BOT_QUOTE
    "disclaimer" -> MessageType.DISCLAIMER_NOTE
    else -> MessageType.BOT
}

/**
 * Besides returning a type, a short-option type sets the shared markup flag, so even a call made
 * only for its result changes how later options render.
 */
fun getMessageTypeForOption(optionType: String?): MessageType = when (optionType) {
    "RelatedContent" -> MessageType.RELATED_OPTION
    "AdditionalQuestion" -> MessageType.SEARCH_OPTION
    "short-option" -> {
        hasSpecialMarkup = true
        MessageType.BOT_SHORT_OPTION
    }
    else -> MessageType.BOT_OPTION
}

/**
 * Empty input or any parse failure yields null instead of throwing.
 */
fun parseQuote(quoteString: String): Quote? = try {
    if (quoteString.isNotEmpty()) {
        gson.fromJson(quoteString, Quote::class.java)
    } else {
        null
    }
} catch (e: Exception) {
    null
}

/**
 * Adds one BOT message for each app that has appData and skips apps without it. Each message
 * carries the app's component entries and the current time as its timestamp, and a missing display
 * name becomes an empty string.
 */
private fun addExperienceResponses(content: CogContent, responses: MutableList<MessageContent>) {
    content.experience?.apps?.forEach { app ->
        app.appData?.let { appData ->
            val experienceParameterData = ExperienceParameterData(
                rootName = app.name,
                displayName = app.displayName ?: "",
                priority = app.priority,
                timeStamp = System.currentTimeMillis(),
                componentData = appData.map {
                    ExperienceMetaData(
                        name = it.name,
                        value = it.value,
                        type = it.type
                    )
                }
            )
            responses.add(
                MessageContent(
                    message = app.name,
                    messageType = MessageType.BOT,
                    experienceParameterData = experienceParameterData
                )
            )
        }
    }
}

/**
 * Builds one option message from a labelled or unlabelled entry. An entry whose label and value
 * are both blank adds nothing beyond any section header it triggers.
 */
private fun addOptionResponse(
    content: CogContent,
    contentValue: String,
    action: RedirectOption,
    context: OptionContentContext
) {
    // The first related option of a conversion places a removable header in the related list ahead
    // of it. The flag read here is the value captured when this entry's context was built.
    if (content.properties?.optionType == "RelatedContent" && !context.relatedContentAdded) {
        context.setRelatedContentAdded()
        context.relatedQuestions.add(MessageContent("", MessageType.REMOVABLE_HEADER))
    }
    // The first additional-question option likewise places a results title ahead of it in the
    // related list, once per conversion.
    if (content.properties?.optionType == "AdditionalQuestion" && !context.qNAContentAdded) {
        context.setQNAContentAdded()
        context.relatedQuestions.add(MessageContent("", MessageType.RESULTS_RESPONSE_TITLE))
    }
    if (!content.label.isNullOrBlank()) {
        val label = content.label ?: return
        val accountPair = context.accountMessages(label)
        // The value used when the option is picked is the entry's value if that is non-blank and
        // differs from the label; otherwise it is the parsed account number, which may be null.
        val displayValue = when {
            contentValue.trim().isNotEmpty() && contentValue != label -> content.value
            else -> accountPair.accountNumber
        }
        // This call comes after the account parsing and before isMarkDownRendering is read, so a
        // short-option type or account marker on this same entry already counts for it.
        val currentMessageType = context.messageTypeForOption(content.properties?.optionType)
        val messageOption = MessageContent(
            message = context.hyperTextFormattedText(
                if (accountPair.accountNumber != null) {
                    // When an account number was parsed, it goes on its own line under the name
                    // before the text is checked for links.
                    accountPair.accountName + "\n" + accountPair.accountNumber
                } else {
                    accountPair.accountName
                }
            ),
            messageType = currentMessageType,
            messageTag = content.jumpLinkId,
            action = action,
            account = accountPair.accountNumber?.let { AccountPair(accountPair.accountName, it) },
            selectedMessage = displayValue,
            cardType = context.cardTypeByLabel(label),
            properties = content.properties?.let { properties -> Properties(properties.optionType, properties.snippet, properties.metaData) },
            isMarkDownRendering = hasSpecialMarkup,
            rawLabel = label
        )
        // The card type for labelled options comes from the raw label matched as a display name.
        context.addMessageOptionByType(currentMessageType, messageOption, context.relatedQuestions, context.responses)
    } else if (contentValue.trim().isNotEmpty()) {
        // Without a label, the value itself is parsed as account text and the card type is looked
        // up by the trimmed value as a button id. The selected message is only the account number,
        // so it is null when there is no delimiter.
        val accountPair = context.accountMessages(contentValue)
        val currentMessageType = context.messageTypeForOption(content.properties?.optionType)
        val messageOption = MessageContent(
            message = context.hyperTextFormattedText(
                if (accountPair.accountNumber != null) {
                    accountPair.accountName + "\n" + accountPair.accountNumber
                } else {
                    accountPair.accountName
                }
            ),
            messageType = currentMessageType,
            messageTag = content.jumpLinkId,
            action = action,
            account = accountPair.accountNumber?.let { AccountPair(accountPair.accountName, it) },
            selectedMessage = accountPair.accountNumber,
            cardType = context.cardTypeByName(contentValue.trim()),
            isMarkDownRendering = hasSpecialMarkup
        )
        // Unlabelled options carry no properties or raw label, but they are still routed by their
        // option type.
        context.addMessageOptionByType(currentMessageType, messageOption, context.relatedQuestions, context.responses)
    }
}
