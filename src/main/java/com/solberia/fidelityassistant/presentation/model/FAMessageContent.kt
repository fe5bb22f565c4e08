/*
 * Models the closed set of content kinds one assistant message can carry, each an immutable data
 * class. Being sealed, it lets a when over its variants be exhaustive without an else branch, so a
 * new variant must be handled at each such when.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep
import com.solberia.fidelityassistant.data.repos.extensions.ExperienceParameterData

@Keep
sealed class FAMessageContent {
    /**
     * isMarkDown defaults to false, so text is plain unless a caller opts in.
     */
    data class Text(val text: String, val isMarkDown:Boolean = false ) : FAMessageContent()
    data class AccountPair(
        val accountName: String,
        val accountNumber: String?,
        val selectedMessage: String? = null,
        val messageTag: String? = null,
        val properties: Properties? = null
    ) : FAMessageContent()

    /**
     * These four variants hold identical option lists; only the type tells them apart.
     */
    data class RegularOptions(
        val messageOption: List<MessageOption>
    ) : FAMessageContent()

    data class ShortOptions(
        val messageOption: List<MessageOption>
    ) : FAMessageContent()

    data class AdditionalQuestions(
        val messageOption: List<MessageOption>
    ) : FAMessageContent()

    data class RelatedContents(
        val messageOption: List<MessageOption>
    ) : FAMessageContent()

    data class QuoteType(val quote: Quote?) : FAMessageContent()
    data class Header(val type: HeaderType) : FAMessageContent()

    data class ExperienceComponents(
        val experienceComponents: ExperienceParameterData
    ) : FAMessageContent()

    data class Disclaimer(
        val text: String
    ) : FAMessageContent()

    data class QAPairText(val text: String) : FAMessageContent()

    data class FeedBackAndGetMore(val getMoreFeedBackOption: GetMoreFeedBackOption) : FAMessageContent()
}
