package app.message.simple

import action.ui.MessageType
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import app.message.BaseMessage
import app.message.defaultMessageTokens

/**
 * Composable for simple inline messages.
 *
 * Simple messages show an optional status icon and a text label.
 *
 * @param label Text content of the message.
 * @param messageType Message type.
 * @param modifier Layout modifier for sizing, padding, and positioning.
 * @param contentDescription Custom accessibility description.
 * @param showIcon Whether the status icon is shown.
 * @param testTag Test identifier for UI testing frameworks.
 */
@Composable
fun BaseMessageSimple(
    label: String,
    messageType: MessageType,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    showIcon: Boolean,
    testTag: String = "QuareNixSimple",
) {
    // Tokens are read once and shared by the container padding and the message content, so both
    // use the same token set.
    val tokens = defaultMessageTokens()

    // Caller modifiers come first. The min height is set before the padding, so it limits the
    // total height including padding. The test tag and merged semantics cover the padded area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .testTag(testTag)
            .defaultMinSize(minHeight = tokens.minHeight)
            .semantics(mergeDescendants = true) {
                // read the message as one traversal group
                isTraversalGroup = true
            }
            .padding(horizontal = tokens.horizontalPadding, vertical = tokens.verticalPadding),
    ) {
        // The same test tag and tokens are passed down. mergeDescendants above folds this
        // content's semantics into the column's single node.
        BaseMessage(
            label = label,
            messageType = messageType,
            showIcon = showIcon,
            tokens = tokens,
            testTag = testTag,
            contentDescription = contentDescription,
        )
    }
}
