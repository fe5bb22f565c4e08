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
import f2.j_2
import text.DesignText
import theme.DesignTheme

@Composable
fun NewTopicUi(modifier: Modifier = Modifier) {
    // Theme values are read here because the drawBehind lambda runs during drawing, not
    // composition, and cannot read MaterialTheme itself.
    val backgroundColor = MaterialTheme.colorScheme.i0
    val strokeWidth = DesignTheme.dimens.strokeWidth.medium

    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .drawBehind {
                    // Draws a line along the top edge, spanning the full width.
                    val strokeWidthPx = strokeWidth.toPx()
                    // drawBehind comes before padding, so the line spans the full row width at y =
                    // 0. The stroke is centred on that edge, so half its width falls above the
                    // row.
                    drawLine(
                        color = backgroundColor,
                        start = Offset(0f, 0f),
                        end = Offset(size.width, 0f),
                        strokeWidth = strokeWidthPx,
                    )
                }.padding(
                    horizontal = DesignTheme.dimens.spacing.horizontal.medium,
                    vertical = DesignTheme.dimens.spacing.vertical.large,
                ),
        horizontalArrangement = Arrangement.e,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DesignText(
            text = stringResource(R.string.ffaa_new_topic_indicator),
            contentDescription = stringResource(R.string.ffaa_new_topic_indicator),
            style = MaterialTheme.typography.h,
            color = MaterialTheme.colorScheme.L,
            textAlign = j_2.a,
        )
    }
}
