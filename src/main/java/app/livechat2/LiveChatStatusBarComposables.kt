/*
 * Reusable composable content for the live chat status bar: an end-live-chat button label and a
 * forward arrow icon. Both take their colours from the current MaterialTheme, so they follow theme
 * changes.
 */
package app.livechat2

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.theme.ThemeAccessor
import com.solberia.fidelityassistant.R

object LiveChatStatusBarComposables {
    /**
     * Label for the end-live-chat button; its colour uses the same onSurface scheme colour as the arrow
     * tint, so text and icon match.
     */
    val endLiveChatButtonContent: @Composable RowScope.() -> Unit = {
        val ffaTheme = MaterialTheme.colorScheme
        val style = MaterialTheme.typography
        Text(
            text = stringResource(R.string.ffaa_live_chat_status_bar_end_live_chat),
            color = ffaTheme.onSurface,
            style = style.labelLarge
        )
    }

    /**
     * The icon is sized from the measuring tokens' icon height and width. Its null content
     * description makes accessibility services skip it, so the label beside it must carry the
     * meaning.
     */
    val arrowIconContent: @Composable () -> Unit = {
        val measuringToken = ThemeAccessor.measuringTokens
        Icon(
            painter = painterResource(id = R.drawable.ffaa_forward_arrow),
            contentDescription = null,
            modifier = Modifier
                .height(measuringToken.assetSize.icon.height)
                .width(measuringToken.assetSize.icon.width),
            tint = MaterialTheme.colorScheme.onSurface,
        )
    }
}
