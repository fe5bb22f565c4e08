/*
 * A composable panel that invites the user to start a live chat. It stacks a title, a double
 * spacer, a thin divider, a full-width primary button and a closing spacer in one centred column.
 * All sizes come from ThemeAccessor.measuringTokens. The button passes onClick straight through,
 * and the panel holds no state of its own.
 */
package app.livechat2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.icon.PrimaryButton
import app.theme.ThemeAccessor
import com.solberia.fidelityassistant.R
import fds.components.text.FDSText

@Composable
fun LiveChatConnected(onClick: () -> Unit) {
    val config = ThemeAccessor.measuringTokens

    // The column has small side padding, medium padding on top and extra-large padding at the
    // bottom.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = config.padding.horizontal.small,
                end = config.padding.horizontal.small,
                top = config.padding.vertical.medium,
                bottom = config.padding.vertical.extraLarge,
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The test tag lets UI tests find this title.
        FDSText(
            text = stringResource(R.string.ffaa_va_live_chat_rep),
            testTag = "connect-to-chat-txt",
            style = MaterialTheme.typography.titleMedium
        )

        // Gap above the divider is twice config.spacing.small; the gap after the button is a single one.
        Spacer(modifier = Modifier.height(config.spacing.small * 2))
        HorizontalDivider(
            thickness = 0.3.dp,
            color = MaterialTheme.colorScheme.onSurfaceVariant
        )

        // The button's own large padding sits inside the column's small side padding, so the
        // button is inset further than the title.
        PrimaryButton(
            label = stringResource(R.string.ffaa_va_live_chat_start_chat),
            onClick = onClick,
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = config.padding.horizontal.large,
                    vertical = config.padding.vertical.large
                ),
            testTag = "connect-to-chat-btn"
        )
        Spacer(modifier = Modifier.height(config.spacing.small))
    }
}
