package app.assistant.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import app.theme.ThemeAccessor
import app.theme.AppTheme
import app.chat2.HtmlText

/**
 * displayContent is rendered as HTML, and link clicks go straight to onClick. Only end padding is
 * set, so text stays flush with the start edge.
 */
@Composable
fun DisplayBotMessage(displayContent: String, onClick: (String) -> Unit, style: TextStyle) {
    val textAlign = TextAlign.Start
    val colorScheme = AppTheme.colorScheme
    HtmlText(
        modifier = Modifier
            .padding(
                end = ThemeAccessor.measuringTokens.padding.horizontal.small
            )
            .fillMaxWidth(),
        html = displayContent,
        color = colorScheme.onSurface,
        textAlign = textAlign,
        style = style,
        onLinkClick = onClick
    )
}
