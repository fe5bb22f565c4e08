/*
 * Lays out the settings screen inside a Scaffold. The top bar navigates back through the given
 * controller, and under it a strip is painted with the caller's status bar color. The bottom bar
 * is a centered text that opens the host's mobile legal deep link. The body is the shared content
 * lambda from SettingsPageComposables. The legal link is loaded and opened in the same way as in
 * the legal sheet: it stays empty until a one-time read from the session configuration, and blank
 * values are ignored on tap.
 */
package app.ui.settings

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.windowInsetsTopHeight
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.assistant.getSessionHolder
import androidx.navigation.NavHostController
import app.assistant.ui.FATopAppBar
import app.theme.ThemeAccessor
import com.solberia.fidelityassistant.R

@Composable
fun FASettingPage(
    navController: NavHostController,
    statusBarColor: Color,
) {
    val context = LocalContext.current
    // Starts empty, so the bottom text is visible and tappable right away, but taps do nothing
    // until the effect below has stored a link.
    var legalLink by remember { mutableStateOf("") }
    // Runs once per entry into composition. A null mobileLegal keeps the empty default.
    LaunchedEffect(Unit) {
        getSessionHolder().faConfig.faConfiguration.value
            .hostDeepLinks
            .mobileLegal
            ?.let {
                legalLink = it
            }
    }
    // Reads legalLink through its state delegate at tap time, so a link loaded after this lambda
    // was created is still the one opened.
    val openLink = remember(context) { { openLegalLink(legalLink, context) } }

    // The background is applied before the cutout and IME padding, so it also covers those inset
    // areas. Scaffold's content insets come only from the navigation bars, and the status bar
    // height is taken by the Spacer in the top bar. In the bottom bar, clickable comes before
    // padding, so the extra bottom space is also part of the tap area.
    Scaffold(
        modifier =
            Modifier
                .background(MaterialTheme.colorScheme.background)
                .windowInsetsPadding(WindowInsets.displayCutout)
                .imePadding(),
        topBar = {
            FATopAppBar(
                title = stringResource(R.string.ffaa_va_more),
                modifier = Modifier.background(MaterialTheme.colorScheme.background),
                onNavigateUp = { navController.navigateUp() },
            )
            // Fills the top inset area with the caller's color
            Spacer(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .windowInsetsTopHeight(WindowInsets.statusBars)
                        .background(statusBarColor),
            )
        },
        bottomBar = {
            val contentDesc = stringResource(R.string.ffaa_fa_text_legal_and_security)
            Text(
                text = contentDesc,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .clickable(onClick = openLink)
                        .padding(
                            start = 0.dp,
                            top = 0.dp,
                            end = 0.dp,
                            bottom = ThemeAccessor.measuringTokens.padding.vertical.extraSmall,
                        ),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.primary,
            )
        },
        contentWindowInsets = WindowInsets.navigationBars,
        content = SettingsPageComposables.content,
    )
}

private fun openLegalLink(
    legalLink: String,
    context: Context,
) {
    // Both the empty default and a whitespace-only link skip handleDeeplink.
    if (legalLink.isNotBlank()) {
        getSessionHolder().faConfig.handleDeeplink(legalLink, context)
    }
}
