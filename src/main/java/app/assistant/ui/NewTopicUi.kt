/*
 * Draws a full-width separator row marking a new topic, with a thin line across its top edge and a
 * centered label beneath it. The line is painted in drawBehind before the padding modifier, so it
 * spans the row's whole bounds while the padding insets only the text.
 */
package app.assistant.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import com.solberia.fidelityassistant.R
import androidx.compose.ui.text.style.TextAlign
import app.ui.text.BaseText
import app.theme.ThemeAccessor

@Composable
fun NewTopicUi(modifier: Modifier = Modifier) {
    // Color and stroke width are read in composable scope because MaterialTheme.colorScheme is a
    // composable getter and cannot be called inside the drawBehind lambda, which runs during
    // drawing.
    val backgroundColor = MaterialTheme.colorScheme.outlineVariant
    // This is a Dp token, converted to pixels inside the draw scope with the current density.
    val strokeWidth = ThemeAccessor.measuringTokens.strokeWidth.medium

    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .drawBehind {
                    // Draws a line along the top edge, spanning the full width.
                    val strokeWidthPx = strokeWidth.toPx()
                    // A stroke is centered on its path, so drawing at y = 0 places half its width
                    // above the row's top edge; a 2px stroke spans y from -1 to 1.
                    drawLine(
                        color = backgroundColor,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = strokeWidthPx,
                    )
                }.padding(
                    horizontal = ThemeAccessor.measuringTokens.padding.horizontal.medium,
                    vertical = ThemeAccessor.measuringTokens.padding.vertical.large,
                ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // TextAlign.Center centers each line if a long label wraps, while the Row's Center
        // arrangement centers a short one.
        BaseText(
            text = stringResource(R.string.ffaa_new_topic_indicator),
            style = MaterialTheme.typography.labelMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
    }
}
