/*
 * Shows the end-of-live-chat notice through ShowDialog. Its positive action calls onPositiveClick
 * and dismissal calls onNegativeClick. It is drawn on a full-width surface background with medium
 * rounded corners.
 */
package app.livechat2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.chat2.AlertDialogData
import app.chat2.ShowDialog
import app.theme.ThemeAccessor

/**
 * Both callbacks are required here, unlike the no-op defaults of the leave-queue dialog.
 */
@Composable
fun DisplayLiveChatEndNotification(
    onPositiveClick: () -> Unit,
    onNegativeClick: () -> Unit,
    alertDialogData : AlertDialogData
) =
    ShowDialog(
        alertDialogData = alertDialogData,
        onClickPositive = { onPositiveClick() },
        onDismiss = { onNegativeClick() },
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = ThemeAccessor.colorScheme.surface,
                shape = RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.medium)
            )
    )
