/*
 * Turns a conversation response's ordered content items into an ordered list of display blocks,
 * plus the conversation id, reference id, slot to elicit and response engine. toResponseMessage
 * walks the items in order. Options are held in pending regular and short lists, and flushOptions
 * emits them as one block whenever a non-option item, an account pair or the end of the list
 * arrives, so consecutive options stay grouped where they appeared. Related-content and
 * additional-question options are collected separately and appended last, after an optional
 * feedback block that addFeedbackOption may build from an existing get-more option block.
 */
package app.assistant.mapping

import com.solberia.cognitive.sdk.core.models.conversation.CogContent
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.solberia.cognitive.sdk.core.models.conversation.DialogState
import com.solberia.fidelityassistant.data.repos.extensions.ExperienceParameterData
import com.solberia.fidelityassistant.presentation.model.CardType
import com.solberia.fidelityassistant.presentation.model.FAMessageContent
import com.solberia.fidelityassistant.presentation.model.FAResponseMessage
import com.solberia.fidelityassistant.presentation.model.FeedBackOptionType
import com.solberia.fidelityassistant.presentation.model.GetMoreFeedBackOption
import com.solberia.fidelityassistant.presentation.model.HeaderType
import com.solberia.fidelityassistant.presentation.model.MessageOption
import com.solberia.fidelityassistant.presentation.model.Properties
import com.solberia.fidelityassistant.ui.utils.ExperienceMetaData
import app.support.RedirectOption
import java.util.Locale

/**
 * The result is ordered as follows: content blocks in response order, then the feedback block if
 * one is added, then the related-contents header and list, then the additional-questions header
 * and list. isFeedBackEnabled only gates the feedback block.
 */
fun ConversationResponse.toResponseMessage(
    isFeedBackEnabled: Boolean
): FAResponseMessage {
    // A null content list is treated as empty. A fulfilled response with no content can still
    // produce a feedback block.
    val responseContentList = content ?: emptyList()

    // Only regularOptions and shortOptions are flushed inline. relatedContents and
    // additionalQuestions accumulate across the whole response and are emitted only at the end.
    val messageContents = mutableListOf<FAMessageContent>()
    val regularOptions = mutableListOf<MessageOption>()
    val shortOptions = mutableListOf<MessageOption>()
    val relatedContents = mutableListOf<MessageOption>()
    val additionalQuestions = mutableListOf<MessageOption>()

    responseContentList.forEach { cogContent ->
        val contentValue = cogContent.value?.trim() ?: ""

        // Types are matched exactly and case-sensitively. Any unlisted type falls to the
        // disclaimer check.
        when (cogContent.type) {
            "text" -> {
                // Blank text is skipped without flushing, so options on both sides of it stay in
                // one block. For example, option A, text "  ", option B produces one
                // RegularOptions [A, B].
                if (contentValue.isNotEmpty()) {
                    // Flushing first keeps pending options ahead of this text, preserving the
                    // response order.
                    flushOptions(regularOptions, shortOptions, messageContents)
                    val formattedText = getHyperTextFormattedText(contentValue)

                    messageContents.add(
                        FAMessageContent.Text(
                            formattedText
                        )
                    )
                }
            }
            "markdown" -> {
                if (contentValue.isNotEmpty()) {
                    flushOptions(regularOptions, shortOptions, messageContents)
                    // The value is added without hypertext formatting, and the true flag marks it
                    // as markdown.
                    messageContents.add(FAMessageContent.Text(contentValue, true))
                }
            }
            "quote" -> {
                if (contentValue.isNotEmpty()) {
                    flushOptions(regularOptions, shortOptions, messageContents)
                    val quote = parseQuote(contentValue)
                    messageContents.add(
                        FAMessageContent.QuoteType(quote = quote)
                    )
                }
            }
            "option" -> {
                addContentOption(
                    cogContent = cogContent,
                    contentValue = contentValue,
                    regularOptions = regularOptions,
                    shortOptions = shortOptions,
                    relatedContents = relatedContents,
                    additionalQuestions = additionalQuestions,
                    messageContents = messageContents
                )
            }
            "experience" -> {
                // Unlike the other content types, experience items flush even when they end up
                // adding nothing.
                flushOptions(regularOptions, shortOptions, messageContents)
                addExperiences(cogContent, messageContents)
            }
            "qaPair" -> {
                if (contentValue.isNotEmpty()) {
                    flushOptions(regularOptions, shortOptions, messageContents)
                    val formattedText = getHyperTextFormattedText(contentValue)

                    messageContents.add(
                        FAMessageContent.QAPairText(
                            formattedText
                        )
                    )
                }
            }
            "voice" -> {
                // Voice items are skipped entirely and do not flush pending options.
                return@forEach
            }
            else -> {
                if (isDisclaimer(cogContent, contentValue)) {
                    flushOptions(regularOptions, shortOptions, messageContents)
                    messageContents.add(FAMessageContent.Disclaimer(contentValue))
                }
            }
        }
    }
    // Trailing options are emitted here. This must happen before addFeedbackOption, which searches
    // the emitted RegularOptions blocks for a get-more option.
    flushOptions(regularOptions, shortOptions, messageContents)

    // The feedback block goes after all inline content but before related contents and additional
    // questions.
    addFeedbackOption(this, messageContents, isFeedBackEnabled)

    if (relatedContents.isNotEmpty()) {
        // Related Content
        messageContents.add(FAMessageContent.Header(HeaderType.RELATED_CONTENTS))
        messageContents.add(FAMessageContent.RelatedContents(relatedContents))
    }

    if (additionalQuestions.isNotEmpty()) {
        // Additional Contents
        messageContents.add(FAMessageContent.Header(HeaderType.ADDITIONAL_QUESTIONS))
        messageContents.add(FAMessageContent.AdditionalQuestions(additionalQuestions))
    }

    // slotToElicit stays null when nlp is absent, while responseEngine falls back to an empty
    // string.
    val slotToElicit: String? = nlp?.slotToElicit
    val responseEngine = nlp?.model?.modelType ?: ""

    return FAResponseMessage(
        conversationId,
        referenceId,
        messageContents,
        slotToElicit,
        responseEngine)
}

/**
 * Appends a feedback block only when feedback is enabled, the dialog state is FULFILLED, and
 * runtime metadata does not disable it. If a get-more option was emitted, that option is merged
 * into the feedback block.
 */
private fun addFeedbackOption(
    response: ConversationResponse,
    responses: MutableList<FAMessageContent>,
    isFeedBackEnabled: Boolean
) {
    if (
        !isFeedBackEnabled ||
        response.nlp?.dialogState != DialogState.FULFILLED
    ) {
        return
    }

    // The runtime metadata can turn off the feedback option for a fulfilled dialog.
    val isHelpfulListDisabledFromResponse = try {
        // toBooleanStrictOrNull accepts only the exact strings "true" and "false". Any other
        // value, such as "TRUE" or "1", yields null and leaves feedback on. A missing key yields
        // the "false" default.
        response.runtimeMetadata
            ?.getOrDefault("DisableHelpfulOptionsOnFulfillment", "false")
            ?.toBooleanStrictOrNull() ?: false
    } catch (e: Exception) {
        // Any failure while reading the metadata is treated as not disabled.
        false
    }

    if (isHelpfulListDisabledFromResponse) {
        return
    }

    // Only the first RegularOptions block that holds a GET_MORE option is considered.
    val getMoreIndex = responses.indexOfFirst {
        it is FAMessageContent.RegularOptions &&
                it.messageOption.any { option -> option.action == RedirectOption.GET_MORE }
    }

    val getMore = if (getMoreIndex >= 0) {
        // The whole block is removed, so other options in the same block are no longer shown as a
        // separate block.
        val getMoreContent = responses.removeAt(getMoreIndex) as FAMessageContent.RegularOptions
        // This cannot throw, because indexOfFirst already found a GET_MORE option in this block.
        val messageOption = getMoreContent.messageOption.first { option -> option.action == RedirectOption.GET_MORE }
        // BOTH marks a combined feedback and get-more block that carries the option's text, label,
        // selected message and properties.
        GetMoreFeedBackOption(
            text = messageOption.text,
            label = messageOption.label,
            type = FeedBackOptionType.BOTH,
            selectedMessage = messageOption.selectedMessage,
            properties = messageOption.properties
        )
    } else {
        // With no get-more option, the block is feedback only and carries no option data.
        GetMoreFeedBackOption(
            type = FeedBackOptionType.FEEDBACK
        )
    }

    responses.add(FAMessageContent.FeedBackAndGetMore(getMore))
}

/**
 * Matching is exact and case-sensitive. A null or unrecognised option type lands in
 * regularOptions.
 */
@Suppress("MagicNumber")
private fun addOptionByType(
    optionType: String?,
    option: MessageOption,
    regularOptions: MutableList<MessageOption>,
    shortOptions: MutableList<MessageOption>,
    relatedContents: MutableList<MessageOption>,
    additionalQuestions: MutableList<MessageOption>
) {
    when (optionType) {
        "short-option" -> shortOptions.add(option)
        "RelatedContent" -> relatedContents.add(option)
        "AdditionalQuestion" -> additionalQuestions.add(option)
        else -> regularOptions.add(option)
    }
}

// Moves the pending regular and short options into the message contents as option blocks.
private fun flushOptions(
    regularOptions: MutableList<MessageOption>,
    shortOptions: MutableList<MessageOption>,
    messageContents: MutableList<FAMessageContent>
) {
    // toList snapshots the pending list before clear, so the emitted block keeps its options. A
    // pending regular block is always emitted before a pending short block.
    if (regularOptions.isNotEmpty()) {
        messageContents.add(FAMessageContent.RegularOptions(regularOptions.toList()))
        regularOptions.clear()
    }
    if (shortOptions.isNotEmpty()) {
        messageContents.add(FAMessageContent.ShortOptions(shortOptions.toList()))
        shortOptions.clear()
    }
}

/**
 * Without the separator, the name is the text unchanged and the number is null. With it, the part
 * before the first separator becomes the name and the part after it becomes the number. For
 * example, "Checking#~*##*~#1234" gives name "Checking" and number "1234". A text ending in the
 * separator gives an empty, non-null number.
 */
@Suppress("MagicNumber")
private fun parseAccountData(text: String): FAAccountData {
    var responseString = text
    var cardNumberString: String? = null
    // account data cog content has the form <name>#~*##*~#<number>
    if (responseString.contains("#~*##*~#")) {
        val content = responseString.replace("#~*##*~#", "\u00f0\u0178\u02dc\u00b1").split("\u00f0\u0178\u02dc\u00b1")
        // Only in this branch is the HTML character reference in the name turned into the
        // registered sign.
        responseString = content[0].replace("&#174;", "\u00ae")
        if (content.size > 1) {
            cardNumberString = content[1]
        }
    }

    return FAAccountData(
        responseString,
        cardNumberString
    )
}

/**
 * Maps an option's full display label to a card type by exact match, registered signs included.
 * Any other label gives null.
 */
@Suppress("ComplexMethod")
private fun toCardType(contentValue: String?): CardType? {
    return when (contentValue) {
        "Fidelity${'®'} Visa Signature${'®'} Card" -> CardType.FIDELITY_VISA_SIGNATURE_CARD
        "Fidelity Bloom\u2120 Debit Card", "Fidelity Bloom${'®'} Debit Card" -> CardType.FIDELITY_BLOOM_CARD
        "Health Savings Account (HSA) debit card" -> CardType.HEALTH_SAVINGS_CARD
        "NetBenefits AccessCard${'®'}" -> CardType.NET_BENEFITS_ACCESS_CARD
        "Fidelity${'®'} Debit Card" -> CardType.FIDELITY_DEBIT_CARD
        else -> null
    }
}

/**
 * Maps a button identifier, used when an option has no label, to a card type. Unknown identifiers
 * give null.
 */
private fun buttonToCardType(contentValue: String): CardType? {
    return when (contentValue) {
        "CardsGeneralBloomCardButton" -> CardType.FIDELITY_BLOOM_CARD
        "CardsGeneralDebitCardButton" -> CardType.FIDELITY_DEBIT_CARD
        "CardsGeneralHsaCardButton" -> CardType.HEALTH_SAVINGS_CARD
        "CardsGeneralNbacButton" -> CardType.NET_BENEFITS_ACCESS_CARD
        "CardsGeneralCreditCardButton" -> CardType.FIDELITY_VISA_SIGNATURE_CARD
        else -> null
    }
}

/**
 * "disclaimer" must match exactly, while the other type names match ignoring case. A null type or
 * an empty value is never a disclaimer.
 */
private fun isDisclaimer(
    cog: CogContent,
    contentValue: String
): Boolean {
    return (cog.type == "disclaimer" ||
            cog.type.equals("Read Disclosure", ignoreCase = true) ||
            cog.type.equals("disclosure", ignoreCase = true) ||
            cog.type.equals("Note", ignoreCase = true) ||
            cog.type.equals("Warning", ignoreCase = true) ||
            cog.type.equals("Urgent", ignoreCase = true) ||
            cog.type.equals("Important", ignoreCase = true)) &&
            contentValue.isNotEmpty()
}

/**
 * Both sides are lowercased, so "GETMORE" and "getMore" both give GET_MORE. A null or unknown
 * action gives REGULAR.
 */
private fun CogContent.toActionType(): RedirectOption {
    val action = this.action?.lowercase(Locale.getDefault())
    return when (action) {
        "redirect".lowercase(Locale.getDefault()) -> RedirectOption.REDIRECT
        "getMore".lowercase(Locale.getDefault()) -> RedirectOption.GET_MORE
        else -> RedirectOption.REGULAR
    }
}

/**
 * Each app with non-null appData becomes one ExperienceComponents block, in app order. Apps
 * without appData are skipped, and a null experience or app list adds nothing.
 */
private fun addExperiences(
    cogContent: CogContent,
    responses: MutableList<FAMessageContent>
) {
    cogContent.experience?.apps?.forEach { app ->
        app.appData?.let { appData ->
            val appName = app.name
            // A missing display name becomes an empty string, while name and priority pass through
            // as they are.
            val displayName = app.displayName ?: ""
            val priority = app.priority

            // Parameters keep the order of appData.
            val parameters =
                appData.mapTo(ArrayList(appData.size)) { appParams ->
                    ExperienceMetaData(
                        name = appParams.name,
                        value = appParams.value,
                        type = appParams.type
                    )
                }

            // Each app's timestamp is read separately at mapping time, so apps from the same
            // response can differ by a few milliseconds.
            val experienceParameterData = ExperienceParameterData(
                rootName = appName,
                displayName = displayName,
                priority = priority,
                timeStamp = System.currentTimeMillis(),
                componentData = parameters
            )

            val experienceContent = FAMessageContent.ExperienceComponents(experienceParameterData)
            responses.add(experienceContent)
        }
    }
}
/**
 * Builds either an inline account pair or a grouped option from an option item. A non-blank label
 * takes priority over the value.
 */
@Suppress("LongParameterList", "CyclomaticComplexMethod")
private fun addContentOption(
    cogContent: CogContent,
    contentValue: String,
    regularOptions: MutableList<MessageOption>,
    shortOptions: MutableList<MessageOption>,
    relatedContents: MutableList<MessageOption>,
    additionalQuestions: MutableList<MessageOption>,
    messageContents: MutableList<FAMessageContent>
) {
    val actionType = cogContent.toActionType()
    val optionType = cogContent.properties?.optionType
    val properties = cogContent.toProperties()
    val label = cogContent.label
    // A label counts only if it contains a non-whitespace character. Otherwise the value is used.
    if (label != null && label.isNotBlank()) {
        val value = label
        val accountData = parseAccountData(value)
        // The selected message is the untrimmed raw value when the trimmed value is non-empty and
        // differs from the whole label. Otherwise it is the number parsed from the label. For
        // example, label "Yes" with value "confirm_yes" selects "confirm_yes", while
        // "Checking#~*##*~#1234" with an empty value selects "1234".
        val accountNumber = when {
            contentValue.isNotEmpty() && contentValue != value -> cogContent.value
            else -> accountData.number
        }
        // An account pair flushes pending options and sits inline rather than in an option block.
        // Only this label path sets messageTag from jumpLinkId.
        if (accountData.number != null) {
            flushOptions(regularOptions, shortOptions, messageContents)
            messageContents.add(
                FAMessageContent.AccountPair(
                    accountName = accountData.name,
                    accountNumber = accountData.number,
                    selectedMessage = accountNumber,
                    messageTag = cogContent.jumpLinkId,
                    properties = properties
                )
            )
        } else {
            // Without a separator, the name is the whole label. The card type is looked up from
            // the label.
            val option = MessageOption(
                text = getHyperTextFormattedText(accountData.name),
                label = value,
                properties = properties,
                action = actionType,
                selectedMessage = accountNumber,
                cardType = toCardType(value)
            )
            addOptionByType(
                optionType,
                option,
                regularOptions,
                shortOptions,
                relatedContents,
                additionalQuestions
            )
        }
    } else {
        // With no usable label and an empty value, the item adds nothing.
        if (contentValue.isNotEmpty()) {
            val accountData = parseAccountData(contentValue)
            if (accountData.number != null) {
                flushOptions(regularOptions, shortOptions, messageContents)
                messageContents.add(
                    FAMessageContent.AccountPair(
                        accountName = accountData.name,
                        accountNumber = accountData.number,
                        selectedMessage = accountData.number,
                        properties = properties
                    )
                )
            } else {
                // accountData.number is always null in this branch, so selectedMessage is null.
                // The card type comes from the value read as a button identifier, and no label is
                // set.
                val content = MessageOption(
                    text = getHyperTextFormattedText(accountData.name),
                    properties = properties,
                    action = actionType,
                    selectedMessage = accountData.number,
                    cardType = buttonToCardType(contentValue)
                )
                addOptionByType(
                    optionType,
                    content,
                    regularOptions,
                    shortOptions,
                    relatedContents,
                    additionalQuestions
                )
            }
        }
    }
}

/**
 * Copies optionType, snippet and metaData into the presentation Properties, or returns null when
 * the item has none.
 */
private fun CogContent.toProperties(): Properties? {
    return this.properties?.let {
        Properties(
            optionType = it.optionType,
            snippet = it.snippet,
            metaData = it.metaData
        )
    }
}
