/*
 * Shows a sheet with one tappable row that opens the host's mobile legal deep link. The link is
 * held in local Compose state. That state starts empty and is filled once, after the sheet enters
 * composition, from the session configuration. A tap before it is filled, or when the
 * configuration has no link, does nothing, because openLegalLink skips blank values. Sheet setup
 * and dismissal are passed straight through to FDSSheet.
 */
package app.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.assistant.getSessionHolder
import androidx.compose.foundation.clickable
import app.caption.AspectRatio
import app.theme.ThemeAccessor
import com.solberia.fidelityassistant.R
import fds.components.text.FDSText
import fds.image.FdsImage
import fds.image.ImageSizing
import fds.sheet.FDSSheet
import fds.sheet.FDSSheetConfig

@Composable
fun FDSSettingPage(
    config: FDSSheetConfig,
    onDismissRequest: () -> Unit,
) {
    val context = LocalContext.current
    // An empty string means no link is known yet. remember keeps the value across recompositions
    // but drops it when the sheet leaves composition, so the link is read again each time the
    // sheet is shown.
    var legalLink by remember { mutableStateOf("") }
    // Keyed on Unit, so this runs once per entry into composition and reads the configuration's
    // current value only at that moment. A null mobileLegal leaves the empty default in place.
    LaunchedEffect(Unit) {
        getSessionHolder().faConfig.faConfiguration.value
            .hostDeepLinks
            .mobileLegal
            ?.let {
                legalLink = it
            }
    }
    // The lambda captures the state delegate rather than the string, so a tap reads whatever
    // legalLink holds at that moment. This includes a link stored after the lambda was built. The
    // lambda is rebuilt only when the context changes.
    val openLink = remember(context) { { openLegalLink(legalLink, context) } }

    FDSSheet(
        title = stringResource(R.string.ffaa_fa_legal_information),
        onDismissRequest = onDismissRequest,
        sheetConfig = config,
    ) {
        // clickable sits on the whole padded row, so the text, the arrow and the space between
        // them all open the link.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = ThemeAccessor.measuringTokens.padding.horizontal.medium,
                        vertical = ThemeAccessor.measuringTokens.padding.vertical.large,
                    )
                    .clickable(onClick = openLink),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            val contentDesc = stringResource(R.string.ffaa_fa_text_legal_and_security)
            FDSText(
                text = contentDesc,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface,
            )
            FdsImage(
                modifier = Modifier.size(ThemeAccessor.measuringTokens.assetSize.icon.width),
                painter = painterResource(R.drawable.ffaa_fafi_forward),
                contentDescription = stringResource(R.string.ffaa_fa_text_legal_and_security),
                aspectRatio = AspectRatio.RATIO_1_1,
                imageSizing = ImageSizing.Auto,
            )
        }
    }
}

private fun openLegalLink(
    legalLink: String,
    context: Context,
) {
    // Blank covers both the empty default and a whitespace-only value. Either one skips the call,
    // so handleDeeplink only ever receives a non-blank link.
    if (legalLink.isNotBlank()) {
        getSessionHolder().faConfig.handleDeeplink(legalLink, context)
    }
}
