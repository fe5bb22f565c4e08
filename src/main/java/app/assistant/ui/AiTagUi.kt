/*
 * Renders a full-width horizontal tag row with a square icon drawable followed by a short label
 * string, both taken from app resources. Size, spacing and colors come from the theme measuring
 * tokens and the Material color scheme. The caller's modifier comes first in the chain, so full
 * width and top padding are added after it.
 */
package app.assistant.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.caption.AspectRatio
import com.solberia.fidelityassistant.R
import androidx.compose.ui.text.style.TextAlign
import fds.image.FdsImage
import fds.image.ImageSizing
import app.ui.text.BaseText
import app.theme.ThemeAccessor

@Suppress("ktlint:standard:function-naming")
@Composable
fun AiTagUi(modifier: Modifier = Modifier) {
    // Only top padding is added, so spacing below and at the sides depends on the caller's
    // modifier and surrounding layout.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                top = ThemeAccessor.measuringTokens.padding.vertical.medium,
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // With a null contentDescription, accessibility services skip the icon and read only the
        // label; size() gives it the theme icon width in both dimensions, matching the 1:1 aspect
        // ratio.
        FdsImage(
            painter = painterResource(R.drawable.ffaa_fa_pilot_icon),
            contentDescription = null,
            imageSizing = ImageSizing.Auto,
            modifier = Modifier
                .size(size = ThemeAccessor.measuringTokens.assetSize.icon.width)
                .align(alignment = Alignment.CenterVertically),
            aspectRatio = AspectRatio.RATIO_1_1,
        )
        // The small start padding separates the label from the icon, and the Start arrangement
        // keeps both against the leading edge.
        BaseText(
            text = stringResource(id = R.string.ffaa_fa_pilot_tag),
            style = MaterialTheme.typography.labelLarge,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.padding(
                start = ThemeAccessor.measuringTokens.padding.horizontal.small,
            ),
            textAlign = TextAlign.Start,
        )
    }
}
