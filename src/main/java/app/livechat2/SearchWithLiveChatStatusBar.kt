/*
 * Draws a one-row live chat status bar from a view model's event type, queue position and title
 * flows. While the event type is non-null, each composition of LiveChatStatusBar resolves its
 * localized strings and passes them, together with its remembered state holders, to
 * applyStatusBarStrings, which writes either the queue or the agent texts, tint and description
 * into those holders. A LaunchedEffect keyed on the same inputs sets visibility separately. The
 * trailing button depends on isConnected: an end button opens a confirmation dialog whose positive
 * choice calls onEndConfirmed, and otherwise an icon button calls onStartClick.
 */
package app.livechat2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.fidelityassistant.R
import app.chat2.AlertDialogData
import app.theme.ThemeAccessor
import app.suggest.DropdownGroup
import app.suggest.LiveChatViewModel

/**
 * Both branches write the same four holders, so no value from the other state is left behind. The
 * queue branch tints the dot with the outline color and the other branch uses the primary color.
 */
private fun applyStatusBarStrings(
    isQueueState: Boolean,
    ellipseOutlineColor: Color,
    ellipsePrimaryColor: Color,
    displayState: LiveChatDisplayState,
    strings: LiveChatStatusStrings,
) {
    // queuePositionText can be null. In that case repNameOrQueueText becomes null and the second
    // text line is dropped.
    if (isQueueState) {
        displayState.repNameOrQueueText.value = strings.queuePositionText
        displayState.liveChatStatusMessage.value = strings.queueText
        displayState.ellipseIconColor.value = ellipseOutlineColor
        displayState.contentDescriptionToLiveChat.value = strings.queueContentDescription
    } else {
        displayState.contentDescriptionToLiveChat.value = strings.liveChatContentDescription
        displayState.repNameOrQueueText.value = strings.agentNameText
        displayState.liveChatStatusMessage.value = strings.connectedText
        displayState.ellipseIconColor.value = ellipsePrimaryColor
    }
}

/**
 * The viewModel parameter is typed as DropdownGroup, but its default supplies a LiveChatViewModel.
 * Callers can pass any DropdownGroup that exposes eventType, queuePosition and title.
 */
@Composable
fun LiveChatStatusBar(
    modifier: Modifier = Modifier,
    onStartClick: () -> Unit = {},
    isConnected: Boolean = false,
    onEndConfirmed: () -> Unit = {},
    viewModel: DropdownGroup = viewModel<LiveChatViewModel> { LiveChatViewModel() },
) {
    // These theme colors are read on every composition. They also seed the remembered ellipse
    // color on the first one.
    val ellipseOutlineColor = MaterialTheme.colorScheme.onSurfaceVariant
    val ellipsePrimaryColor = MaterialTheme.colorScheme.primary
    val eventType by viewModel.eventType.collectAsStateWithLifecycle()
    // These holders survive recomposition. When eventType turns null, the block below is skipped,
    // so they keep the last values written to them.
    val showChatStatusBar = remember { mutableStateOf(false) }
    val liveChatStatusMessage = remember { mutableStateOf("") }
    val repNameOrQueueText = remember { mutableStateOf(null as String?) }
    val queueContentDescription = stringResource(R.string.ffaa_chat_icon_queue_content_description)
    // The initial description is captured only on the first composition. After that, only
    // applyStatusBarStrings changes it.
    val chatStatusBarContentDescription = remember { mutableStateOf(queueContentDescription) }
    val ellipseColor = remember { mutableStateOf(ellipseOutlineColor) }
    val queuePosition by viewModel.queuePosition.collectAsStateWithLifecycle()
    val agentName by viewModel.title.collectAsStateWithLifecycle()

    // For example, QUEUE_POSITION_CHANGED with queue position 3 gives the queue texts with 3
    // formatted in and the outline tint. Any other non-null event gives the agent and status texts
    // with the primary tint.
    if (eventType != null) {
        val isQueueState = eventType == LiveChatEventType.QUEUE_POSITION_CHANGED
        val queuePositionValue = queuePosition
        val agentNameValue = agentName
        applyStatusBarStrings(
            isQueueState = isQueueState,
            ellipseOutlineColor = ellipseOutlineColor,
            ellipsePrimaryColor = ellipsePrimaryColor,
            displayState = LiveChatDisplayState(
                contentDescriptionToLiveChat = chatStatusBarContentDescription,
                ellipseIconColor = ellipseColor,
                repNameOrQueueText = repNameOrQueueText,
                liveChatStatusMessage = liveChatStatusMessage,
            ),
            strings = LiveChatStatusStrings(
                queuePositionText = queuePositionValue?.let {
                    // This line runs only when a queue position exists. With no position, the
                    // queue branch shows no second line.
                    stringResource(R.string.ffaa_live_chat_status_bar_queue_position_text, it)
                },
                queueText = stringResource(R.string.ffaa_live_chat_status_bar_queue_text),
                agentNameText = stringResource(
                    R.string.ffaa_live_chat_status_bar_agent_name_text,
                    agentNameValue ?: "",
                ),
                connectedText = stringResource(
                    if (isConnected) {
                        R.string.ffaa_live_chat_status_bar_connected_live_chat_text
                    } else {
                        R.string.ffaa_live_chat_status_bar_active_live_chat_text
                    },
                ),
                queueContentDescription = stringResource(
                    R.string.ffaa_chat_icon_queue_content_description,
                ),
                liveChatContentDescription = stringResource(
                    R.string.ffaa_chat_icon_live_chat_content_description,
                ),
            ),
        )
    }

    // The bar is shown for any event, except queue updates once connected
    LaunchedEffect(eventType, queuePosition, agentName, isConnected) {
        // The effect runs after composition, so visibility follows the other state one frame
        // later. For example, a null event hides the bar, and QUEUE_POSITION_CHANGED with
        // isConnected true also hides it.
        showChatStatusBar.value = eventType != null
        if (eventType == LiveChatEventType.QUEUE_POSITION_CHANGED && isConnected) {
            showChatStatusBar.value = false
        }
    }

    // showDialog is remembered inside this branch. Hiding the bar drops it, so the dialog starts
    // closed each time the bar reappears.
    if (showChatStatusBar.value) {
        val backgroundColor = MaterialTheme.colorScheme.surface
        val showDialog = remember { mutableStateOf(false) }
        // The dialog texts are rebuilt from resources on each composition of the visible bar.
        val dialogData = AlertDialogData(
            title = stringResource(R.string.ffaa_va_live_chat_confirmation),
            positiveButtonText = stringResource(R.string.ffaa_va_live_chat_yes),
            negativeButtonText = stringResource(R.string.ffaa_va_live_chat_no),
        )
        val lineColor = MaterialTheme.colorScheme.onSurfaceVariant
        Box(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(backgroundColor)
                // Top border line
                .drawBehind {
                    // drawBehind comes before padding in the chain, so size is the full outer box.
                    // The top and bottom lines therefore span the whole width, 0.5 px thick, at
                    // the very edges.
                    drawLine(
                        color = lineColor,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = 0.5f,
                    )
                }
                // Bottom border line
                .drawBehind {
                    // The bottom line is drawn at y equal to size.height, the lower edge of the
                    // outer box.
                    drawLine(
                        color = lineColor,
                        start = Offset(0f, size.height),
                        end = Offset(size.width, size.height),
                        strokeWidth = 0.5f,
                    )
                }
                .padding(
                    horizontal = ThemeAccessor.measuringTokens.padding.horizontal.medium,
                    vertical = ThemeAccessor.measuringTokens.padding.vertical.medium,
                ),
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = ThemeAccessor.measuringTokens.padding.horizontal.small),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The status dot is a quarter of the token icon size. Its tint comes from the
                // holder that applyStatusBarStrings sets.
                Box {
                    Icon(
                        painter = painterResource(R.drawable.ffaa_ellipse_635),
                        contentDescription = null,
                        modifier = Modifier
                            .height(ThemeAccessor.measuringTokens.assetSize.icon.height / 4)
                            .width(ThemeAccessor.measuringTokens.assetSize.icon.width / 4),
                        tint = ellipseColor.value,
                    )
                }
                // This spacer separates the dot from the text column.
                Spacer(modifier = Modifier.width(ThemeAccessor.measuringTokens.spacing.small))
                // weight(1f) lets the column take the width left over, which pushes the button to
                // the row's end. mergeDescendants lets screen readers announce both text lines as
                // one item.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .semantics(mergeDescendants = true) {},
                ) {
                    Text(
                        text = liveChatStatusMessage.value,
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.bodyMedium.copy(
                            fontWeight = if (isConnected) FontWeight.Bold else FontWeight.Normal,
                        ),
                    )
                    // The second line is shown only when the holder is non-null, either an agent
                    // line or a formatted queue position.
                    repNameOrQueueText.value?.let {
                        Text(
                            text = it,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
                // When connected, the button ends the chat through a confirmation dialog instead
                // of starting one.
                if (isConnected) {
                    TextButton(
                        onClick = { showDialog.value = true },
                        modifier = Modifier.padding(end = ThemeAccessor.measuringTokens.padding.horizontal.medium),
                    ) {
                        // The button content is built by a helper that receives this RowScope.
                        LiveChatStatusBarComposables.endLiveChatButtonContent(this)
                    }
                } else {
                    // The inner icon has no description of its own. The button's merged semantics
                    // supply it instead.
                    IconButton(
                        onClick = { onStartClick() },
                        modifier = Modifier
                            .padding(end = ThemeAccessor.measuringTokens.padding.horizontal.medium)
                            .semantics(mergeDescendants = true) {
                                // This is the queue description or the live chat description,
                                // whichever applyStatusBarStrings wrote last.
                                contentDescription = chatStatusBarContentDescription.value
                            },
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ffaa_ellipse_635),
                            contentDescription = null,
                        )
                    }
                }
            }
        }

        // The dialog stays composed while showDialog is true. Either callback sets it back to
        // false, which removes the dialog.
        if (showDialog.value) {
            // The positive button ends the chat and then closes the dialog. The negative one only
            // closes it.
            DisplayLiveChatEndNotification(
                onPositiveClick = {
                    onEndConfirmed()
                    showDialog.value = false
                },
                onNegativeClick = { showDialog.value = false },
                alertDialogData = dialogData,
            )
        }
    }
}
