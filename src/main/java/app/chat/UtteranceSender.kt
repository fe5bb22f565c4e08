/*
 * Declares one send method whose parameters and defaults match ChatRepository.sendUtterance,
 * except that jumpLinkId here cannot be null and defaults to empty.
 */
package app.chat

import com.solberia.cognitive.sdk.core.models.autosuggest.AutoSuggestMetadata
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails

/**
 * Minimal outbound-only interface for sending chat text.
 */
interface UtteranceSender {
    fun sendUtterance(
        userUtterance: String,
        jumpLinkId: String = "",
        autoSuggestMetadata: AutoSuggestMetadata? = null,
        invocationPageDetails: InvocationPageDetails = InvocationPageDetails(),
        isAnalyticsEnabled: Boolean = false
    )
}
