/*
 * Renders the live-chat waiting-queue card and a leave-queue confirmation dialog. LiveChatQueue
 * keeps two remembered states, the formatted position text and a flag for showing it. Effects
 * keyed on queuePosition fill these in after composition and call onQueueClick. Header and body
 * copy switch on isTransfer. DisplayLeaveQueueMessage hands its callbacks and AlertDialogData to
 * ShowDialog on a full-width rounded surface background.
 */
package app.livechat2

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import app.chat2.HtmlText
import app.chat2.AlertDialogData
import app.chat2.ShowDialog
import app.theme.ThemeAccessor
import com.solberia.fidelityassistant.R
import fds.components.text.FDSText

/**
 * Both callbacks default to no-ops, so only alertDialogData must be supplied.
 */
@Composable
fun DisplayLeaveQueueMessage(
    onPositiveClick: () -> Unit = {},
    onNegativeClick: () -> Unit = {},
    alertDialogData: AlertDialogData
) = ShowDialog(
    alertDialogData = alertDialogData,
    onClickPositive = { onNegativeClick() },
    onDismiss = { onPositiveClick() },
    modifier = Modifier
        .fillMaxWidth()
        .background(
            color = ThemeAccessor.colorScheme.surface,
            shape = RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.medium)
        )
)

/**
 * queuePosition defaults to 0, not null, so a caller that omits it gets a position line showing 0
 * and one onQueueClick call; null means no position is known yet.
 */
@Composable
fun LiveChatQueue(
    queuePosition: Int? = 0,
    onQueueClick: () -> Unit = {},
    isTransfer: Boolean = false,
) {
    // Formatted with an empty argument, this seeds queueText; remember reads it only at the first
    // composition and ignores later values.
    val initialQueueText = stringResource(R.string.ffaa_va_live_chat_waiting_text_queue, "")
    val queueText = remember {
        mutableStateOf(initialQueueText)
    }
    // Starts false, so even a non-null position is not drawn in the first composition; the line
    // appears on the recomposition that the effect below causes by setting this flag.
    val showQueuePosition = remember {
        mutableStateOf(false)
    }
    // Runs once when the cell first enters composition; a non-null position is handled below.
    LaunchedEffect(Unit) {
        if (queuePosition == null) {
            onQueueClick()
        }
    }
    // Recomputed on every composition: position 3 formats the resource with "3", and null formats
    // it with an empty string.
    val queueTextResource = stringResource(
        R.string.ffaa_va_live_chat_waiting_text_queue,
        (queuePosition ?: "").toString()
    )
    // Reruns on each change of queuePosition: null to 2 sets the text for 2, shows the line and
    // calls onQueueClick; 2 to null hides the line without a call, since the Unit effect above
    // never reruns.
    LaunchedEffect(queuePosition) {
        queueText.value = queueTextResource
        showQueuePosition.value = queuePosition != null
        if (queuePosition != null) {
            onQueueClick()
        }
    }
    // There is no bottom padding here because the image's large bottom padding closes the card;
    // the empty semantics block with mergeDescendants makes screen readers treat the texts as one
    // element.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(color = ThemeAccessor.colorScheme.surface)
            .border(
                width = ThemeAccessor.measuringTokens.strokeWidth.small,
                color = ThemeAccessor.colorScheme.outline,
                shape = RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.large)
            )
            .padding(
                start = ThemeAccessor.measuringTokens.padding.horizontal.large,
                top = ThemeAccessor.measuringTokens.padding.vertical.large,
                end = ThemeAccessor.measuringTokens.padding.horizontal.large
            )
            .semantics(mergeDescendants = true) {
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        FDSText(
            text = if (isTransfer) stringResource(R.string.ffaa_va_live_chat_transfer_waiting_text_header)
            else stringResource(R.string.ffaa_va_live_chat_waiting_text_header),
            style = ThemeAccessor.typography.heading500,
            color = ThemeAccessor.colorScheme.onSurface,
            testTag = "live-chat-queue-cell-title",
        )
        Spacer(Modifier.height(ThemeAccessor.measuringTokens.spacing.small))
        FDSText(
            text = if (isTransfer) stringResource(R.string.ffaa_va_live_chat_transfer_text_content)
            else stringResource(R.string.ffaa_va_live_chat_queue_text_content),
            style = ThemeAccessor.typography.body500,
            color = ThemeAccessor.colorScheme.onSurface,
            textAlign = TextAlign.Left,
            testTag = "live-chat-queue-cell-body-text",
        )
        if (showQueuePosition.value) {
            Spacer(Modifier.height(ThemeAccessor.measuringTokens.spacing.small))
            HtmlText(
                text = queueText.value,
                style2 = ThemeAccessor.typography.body300,
                color = ThemeAccessor.colorScheme.onSurface,
                textAlign = TextAlign.Left,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        // With a null contentDescription, accessibility services skip the image. The icon token is
        // scaled by 9 and 7, so a 24dp square token gives 216dp by 168dp.
        Image(
            painterResource(R.drawable.ffaa_live_chat_queue_image_icon),
            contentDescription = null,
            modifier = Modifier
                .padding(
                    top = ThemeAccessor.measuringTokens.padding.vertical.small,
                    bottom = ThemeAccessor.measuringTokens.padding.vertical.large
                )
                .align(Alignment.End)
                // icon spans 9 x 7 grid units
                .size(
                    width = ThemeAccessor.measuringTokens.assetSize.icon.width * 9,
                    height = ThemeAccessor.measuringTokens.assetSize.icon.height * 7
                )
        )
    }
}
