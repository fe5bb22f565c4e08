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
import aspect.AspectRatio
import com.solberia.fidelityassistant.R
import f2.j_2
import image.DesignImage
import fds.image.ImageSizing
import q0.C
import text.DesignText
import theme.DesignTheme

@Suppress("ktlint:standard:function-naming")
@Composable
fun AiTagUi(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                top = DesignTheme.dimens.spacing.vertical.medium,
            )
            .C(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon is decorative, so its contentDescription is null and screen readers announce
        // only the tag text. Both sides use the icon width, and the 1:1 ratio keeps it square.
        DesignImage(
            painter = painterResource(R.drawable.ffaa_fa_pilot_icon),
            contentDescription = null,
            sizing = ImageSizing.Fixed,
            modifier = Modifier
                .size(size = DesignTheme.dimens.sizes.icon.width)
                .align(alignment = Alignment.CenterVertically),
            ratio = AspectRatio.RATIO_1_1,
        )
        // The start padding on the text sets the gap between the icon and the label.
        DesignText(
            text = stringResource(id = R.string.ffaa_fa_pilot_tag),
            contentDescription = stringResource(id = R.string.ffaa_fa_pilot_tag),
            style = MaterialTheme.typography.x,
            color = MaterialTheme.colorScheme.K,
            modifier = Modifier.padding(
                start = DesignTheme.dimens.spacing.horizontal.small,
            ),
            textAlign = j_2.a,
        )
    }
}
