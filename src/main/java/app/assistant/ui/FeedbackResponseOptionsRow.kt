/*
 * Renders the feedback controls under one assistant message: an optional thumbs up/down row and an
 * optional search-topic button, each gated by its own feature flag and followed by a spacer unless
 * hideDivider is true. Each button calls sendUserUtterance on the view model and calls
 * addUserMessage to echo the choice as a user message.
 */
package app.assistant.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import presentation.FANewViewModel
import app.theme.ThemeAccessor
import com.solberia.fidelityassistant.R
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails
import com.solberia.fidelityassistant.presentation.model.MessageContent

@Composable
fun FeedbackResponseOptionsRow(
    faViewModel: FANewViewModel,
    messageContent: MessageContent,
    hideDivider: Boolean = false
) {
    // mergeDescendants makes accessibility services treat both rows as one semantic node rather
    // than separate items.
    Column(
        modifier = Modifier.semantics(mergeDescendants = true) {
        },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The block runs only when getThumbsUpDownContent returns non-null, and only then if the
        // message asks for feedback; inside it, thumpsUpContent and thumpsDownContent are read
        // from that returned object.
        faViewModel.getThumbsUpDownContent()?.run {
            if (messageContent.shouldAddFeedBack) {
                val thumbsUpMessage = thumpsUpContent?.value
                // A null or empty server text falls back to the bundled string, so a blank label
                // is never shown.
                val thumbsUpText = if (!thumbsUpMessage.isNullOrEmpty()) thumbsUpMessage
                else stringResource(id = R.string.ffaa_thumbs_up_response)
                val thumbsDownMessage = thumpsDownContent?.value
                val thumbsDownText = if (!thumbsDownMessage.isNullOrEmpty()) thumbsDownMessage
                else stringResource(id = R.string.ffaa_thumbs_down_response)
                // Both labels are resolved before this flag check, so a disabled flag still reads
                // the resources but draws nothing.
                if (faViewModel.isFeatureEnabled("Android-FidelityAssistant-ThumbsUpThumbsDown")) {
                    // Each click sends a fixed utterance with an empty jumpLinkId and page
                    // "Feedback", then adds the chosen label and matching icon as a user message.
                    ThumbsUpDownRowUI(
                        thumbsUpOnClick = {
                            faViewModel.sendUserUtterance(
                                userUtterance = "Thumb Up Click - NO VARIATIONS",
                                jumpLinkId = "",
                                invocationPageDetails = InvocationPageDetails(pageName = "Feedback")
                            )
                            faViewModel.addUserMessage("$thumbsUpText", R.drawable.ffaa_thumbs_up)
                        },
                        thumbsDownOnClick = {
                            faViewModel.sendUserUtterance(
                                userUtterance = "Thumb Down Click - NO VARIATIONS",
                                jumpLinkId = "",
                                invocationPageDetails = InvocationPageDetails(pageName = "Feedback")
                            )
                            faViewModel.addUserMessage("$thumbsDownText", R.drawable.ffaa_thumbs_down)
                        }
                    )
                }
            }
        }
        // This check does not depend on the thumbs block, so the search button can appear without
        // feedback content.
        if (faViewModel.isFeatureEnabled("Android-FidelityAssistant-SearchTopic")) {
            // A message whose properties are null gets no search button.
            messageContent.properties?.let { properties ->
                val searchTopicText = stringResource(id = R.string.ffaa_search_topic_button_text)
                // Here the user message is added before the utterance is sent, the reverse of the
                // thumbs handlers, and the message's own text and tag are resent with its
                // metadata.
                SearchTopicUI(
                    onClick = {
                        faViewModel.addUserMessage(searchTopicText)
                        faViewModel.sendUserUtterance(
                            userUtterance = messageContent.message,
                            jumpLinkId = messageContent.messageTag,
                            invocationPageDetails = InvocationPageDetails(
                                suggestedValue = "${properties.metaData}",
                                referenceId = null,
                                pageName = "Assistant_Explore More"
                            )
                        )
                    }
                )
            }
        }
    }
    // The spacer is outside the Column, so it goes into whatever layout calls this function.
    if (!hideDivider) {
        Spacer(
            modifier = Modifier
                .height(ThemeAccessor.measuringTokens.spacing.medium)
        )
    }
}
