/*
 * Composable that shows a bot message by handing displayContent to HtmlText, stretched to full
 * width, start-aligned, in the theme's onSurface color and the caller's text style.
 */
package app.assistant.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import app.theme.ThemeAccessor
import app.chat2.HtmlText

@Composable
fun DisplayBotMessage(displayContent: String, onClick: (String) -> Unit, style: TextStyle) {
    val textAlign = TextAlign.Start
    val colorScheme = ThemeAccessor.colorScheme
    // Only the end side is padded, by the theme's small horizontal value; link taps inside the
    // text go unchanged to onClick.
    HtmlText(
        modifier = Modifier
            .padding(
                end = ThemeAccessor.measuringTokens.padding.horizontal.small
            )
            .fillMaxWidth(),
        text = displayContent,
        color = colorScheme.onSurface,
        textAlign = textAlign,
        style2 = style,
        onLinkClick = onClick
    )
}
