/*
 * Draws the two controls shown while waiting in the live chat queue: a text-only cancel row on top
 * and a full-width primary return button below, separated by the theme's medium spacing. The
 * composable holds no state. Both clicks go straight to the lambdas the caller passes in, so the
 * caller decides what leaving or returning does. All colours, paddings and text styles come from
 * ThemeAccessor tokens.
 */
package app.livechat2

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import com.solberia.fidelityassistant.R
import app.icon.PrimaryButton
import fds.components.text.FDSText
import app.theme.ThemeAccessor

@Composable
fun LiveChatQueueButtons(
    returnOnClick: () -> Unit,
    cancelOnClick: () -> Unit
) {
    // Both vertical paddings use the large token, so the pair sits centred in a band that grows
    // only to fit its content.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(ThemeAccessor.colorScheme.background)
            .padding(
                top = ThemeAccessor.measuringTokens.padding.vertical.large,
                bottom = ThemeAccessor.measuringTokens.padding.vertical.large
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // clickable comes before padding, so the whole padded row takes the tap, not just the
        // text. semantics marks the row as a button for accessibility services, since it is a
        // plain Box.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.CenterHorizontally)
                .clickable(onClick = cancelOnClick)
                .padding(
                    horizontal = ThemeAccessor.measuringTokens.padding.horizontal.large,
                    vertical = ThemeAccessor.measuringTokens.padding.vertical.large
                )
                .semantics { role = Role.Button }
        ) {
            FDSText(
                text = stringResource(id = R.string.ffaa_va_live_chat_cancel),
                testTag = "live_chat_leave_queue-text",
                style = ThemeAccessor.typography.body500,
                color = ThemeAccessor.colorScheme.onSurface
            )
        }
        Spacer(
            Modifier.height(ThemeAccessor.measuringTokens.spacing.medium)
        )
        // cancelOnClick drives the upper text row and returnOnClick drives this button, so
        // swapping the arguments at a call site swaps the actions.
        PrimaryButton(
            label = stringResource(id = R.string.ffaa_va_live_chat_return),
            onClick = returnOnClick,
            modifier = Modifier
                .fillMaxWidth(),
            testTag = "live_chat_queue-browse-app"
        )
    }
}
