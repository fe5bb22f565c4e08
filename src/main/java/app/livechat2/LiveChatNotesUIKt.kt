/*
 * Composables that draw pieces of a live chat transcript: a full-width banner for participant
 * events, two exit notes rendered through HtmlText, a row pairing an avatar with a name, and a
 * message bubble. LiveChatUserExitQueue reuses the event banner, passing USER_LEFT_QUEUE and an
 * empty name, and places its own note below it. Sizes come from ThemeAccessor.measuringTokens and
 * colors from MaterialTheme.colorScheme, so every function must run inside a composition that
 * provides both. No state is kept; each call renders only from its arguments, resources and theme.
 */
package app.livechat2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solberia.fidelityassistant.R
import app.theme.ThemeAccessor
import app.chat2.HtmlText
import app.chat2.htmlToText

/**
 * Draws one participant event as a full-width strip with an outline-colored background and a thin
 * surface-colored line along its top and bottom edges; state defaults to REP_JOINED when left out.
 */
@Composable
fun LiveChatJoinedOrLeftUI(name: String, state: LiveChatParticipantEvent = LiveChatParticipantEvent.REP_JOINED) {
    // The when is used as a value, so every LiveChatParticipantEvent needs its own branch. Only the two rep
    // states put name into the text; the user-exit states ignore it.
    val newText = when (state) {
        LiveChatParticipantEvent.REP_JOINED -> stringResource(R.string.ffaa_va_live_chat_agent_joined_text, name)
        LiveChatParticipantEvent.REP_LEFT -> stringResource(R.string.ffaa_va_live_chat_agent_left_text, name)
        LiveChatParticipantEvent.USER_LEFT_LIVE_CHAT -> stringResource(R.string.ffaa_va_live_chat_exit_user_exited_chat_text)
        LiveChatParticipantEvent.USER_LEFT_QUEUE -> stringResource(R.string.ffaa_va_live_chat_exit_user_exited_queue_text)
    }

    // Both colors are read here because MaterialTheme.colorScheme needs a composable context,
    // which the drawBehind lambdas below do not have; surfaceColor is captured by those lambdas.
    val surfaceColor = MaterialTheme.colorScheme.surface
    val backgroundColor = MaterialTheme.colorScheme.outline
    // drawBehind comes before padding in the chain, so the draw size includes the vertical padding
    // and the two lines land on the outer edges of the padded strip.
    Box(
        modifier = Modifier.fillMaxWidth()
            .wrapContentHeight()
            .background(backgroundColor)
            // Top border line
            .drawBehind {
                // The top line runs along y = 0 across the full width; strokeWidth is in pixels,
                // not dp.
                drawLine(
                    color = surfaceColor,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = 1f
                )
            }
            // Bottom border line
            .drawBehind {
                // The bottom line runs along y = size.height, the lowest edge of the strip.
                drawLine(
                    color = surfaceColor,
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = 1f
                )
            }
            .padding(vertical = ThemeAccessor.measuringTokens.padding.vertical.extraSmall)
    ) {
        // The Text gets no modifier and the Box keeps its default alignment, so the label sits at
        // the top-start of the strip.
        Text(
            text = newText,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/**
 * Shows the end-of-chat note from a single string resource as HTML text, padded on the top, end
 * and bottom but not the start.
 */
@Composable
fun LiveChatUserExitNote() {
    val message = stringResource(R.string.ffaa_va_live_chat_user_end_note_message)

    // The resource string is handed to HtmlText as is, without the htmlToText step that
    // UserMessage applies.
    HtmlText(
        modifier = Modifier.padding(
            top = ThemeAccessor.measuringTokens.padding.vertical.small,
            end = ThemeAccessor.measuringTokens.padding.horizontal.medium,
            bottom = ThemeAccessor.measuringTokens.padding.vertical.extraSmall
        ),
        text = message,
        color = MaterialTheme.colorScheme.onSurface,
        textAlign = TextAlign.Left,
        style2 = MaterialTheme.typography.labelSmall
    )
}

/**
 * Stacks the queue-exit banner above a note; the empty name has no effect because the
 * USER_LEFT_QUEUE branch passes no format argument.
 */
@Composable
fun LiveChatUserExitQueue() {
    val message = stringResource(R.string.ffaa_va_live_chat_exit_user_exited_bot_text)
    Column {
        LiveChatJoinedOrLeftUI("", LiveChatParticipantEvent.USER_LEFT_QUEUE)
        // Uses the same padding as LiveChatUserExitNote, but also fills the width and uses
        // bodySmall at medium weight instead of labelSmall.
        HtmlText(
            modifier = Modifier
                .padding(
                    top = ThemeAccessor.measuringTokens.padding.vertical.small,
                    end = ThemeAccessor.measuringTokens.padding.horizontal.medium,
                    bottom = ThemeAccessor.measuringTokens.padding.vertical.extraSmall
                )
                .fillMaxWidth(),
            text = message,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Left,
            style2 = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Medium)
        )
    }
}


/**
 * Row holding a fixed-size avatar and then the given name; the avatar has a null
 * contentDescription, so only the name text is exposed to accessibility services.
 */
@Composable
fun RepNameWitFidIcon(name: String) {
    Row (
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Image(
            painter = painterResource(R.drawable.ffaa_avatar),
            contentDescription = null,
            modifier = Modifier
                .height(ThemeAccessor.measuringTokens.assetSize.avatar.height)
                .width(ThemeAccessor.measuringTokens.assetSize.avatar.width)
        )
        Spacer(modifier = Modifier.width(ThemeAccessor.measuringTokens.spacing.small))
        Text(
            text = name,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium
        )
    }
}

/**
 * Draws a message bubble aligned to the end of its row. isAgent picks the text style, the bubble
 * shape and the indicator drawable. trailingIcon is a drawable resource id, and null leaves it
 * out.
 */
@Composable
fun UserMessage(
    modifier: Modifier = Modifier,
    message: String,
    isAgent: Boolean = false,
    trailingIcon: Int? = null
) {
    val style = if (isAgent) {
        MaterialTheme.typography.bodyMedium
    } else {
        MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Normal)
    }
    val tokens = ThemeAccessor.measuringTokens
    // For agents, border, clip and background share one RoundedCornerShape whose bottom-end corner
    // uses tokens.padding.vertical.large while the other three corners use cornerRadius.medium.
    // The final padding spaces the content inside the filled shape.
    val bubbleModifier = if (isAgent) {
        Modifier
            .wrapContentWidth()
            .padding(start = tokens.padding.horizontal.extraSmall)
            .border(
                tokens.strokeWidth.small,
                MaterialTheme.colorScheme.surface,
                RoundedCornerShape(
                    tokens.cornerRadius.medium,
                    tokens.cornerRadius.medium,
                    tokens.padding.vertical.large,
                    tokens.cornerRadius.medium
                )
            )
            .clip(
                RoundedCornerShape(
                    tokens.cornerRadius.medium,
                    tokens.cornerRadius.medium,
                    tokens.padding.vertical.large,
                    tokens.cornerRadius.medium
                )
            )
            .background(
                MaterialTheme.colorScheme.surfaceContainer,
                RoundedCornerShape(
                    tokens.cornerRadius.medium,
                    tokens.cornerRadius.medium,
                    tokens.padding.vertical.large,
                    tokens.cornerRadius.medium
                )
            )
            .padding(
                horizontal = tokens.padding.horizontal.small,
                vertical = tokens.padding.vertical.small
            )
    } else {
        // For non-agents the background is a plain rectangle with no shape, border or inner
        // padding, so it hugs the content.
        Modifier
            .padding(start = ThemeAccessor.measuringTokens.padding.horizontal.extraSmall)
            .background(MaterialTheme.colorScheme.outline)
    }
    // fillMaxWidth is appended to the caller's modifier so the weighted Spacer has leftover width
    // to take.
    Row(modifier = modifier.fillMaxWidth()) {
        // Pushes the message bubble to the end of the row
        Spacer(Modifier.weight(1f))
        // mergeDescendants with an empty block groups the indicator, text and trailing icon into
        // one accessibility node.
        Row(
            horizontalArrangement = Arrangement.End,
            modifier = bubbleModifier.wrapContentWidth().semantics(mergeDescendants = true) {   }
        ) {
            val iconTokens = ThemeAccessor.measuringTokens
            // The indicator sticks to the top of the row and is shifted 3 dp down, so it stays
            // beside the first line when the text wraps.
            Icon(
                painter = painterResource(
                    if (isAgent) R.drawable.ffaa_ic_user_message_indicator_no_background
                    else R.drawable.ffaa_ic_user_message_indicator
                ),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.Top)
                    .offset(y = 3.dp)
                    .padding(end = iconTokens.padding.horizontal.small)
                    .height(iconTokens.assetSize.icon.height)
                    .width(iconTokens.assetSize.icon.width),
                tint = MaterialTheme.colorScheme.primary
            )
            // The message is passed through htmlToText first, and the result is rendered with the
            // style chosen at the start.
            HtmlText(
                text = htmlToText(message),
                color = MaterialTheme.colorScheme.onSurface,
                textAlign = TextAlign.Start,
                style2 = style
            )
            // Adds a spacer and the icon only when trailingIcon is non-null. The test tag embeds
            // the resource id, so id 42 gives "trailing-icon-42" and tests can find the icon by
            // its drawable.
            trailingIcon?.let {
                Spacer(Modifier.width(iconTokens.spacing.extraSmall))
                Icon(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier.testTag("trailing-icon-$it"),
                    tint = MaterialTheme.colorScheme.onSurface
                )
            }
        }
    }
}
