/*
 * Shows a full-screen loading state with a progress spinner centered on screen and optional text
 * beneath it.
 */
package ui.core2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import design.tokens.resolveDimensions
import fds.components.text.FDSText

@Composable
fun Loading(text: String? = null) {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // The gap between the spinner and the text comes from the design tokens' medium primary
        // padding, so it only matters when text is present.
        Column(
            modifier = Modifier.align(Alignment.Center),
            verticalArrangement = Arrangement.spacedBy(resolveDimensions().paddingPrimary.medium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            CircularProgressIndicator()
            // Null, empty or whitespace-only text shows the spinner alone.
            if (!text.isNullOrBlank()) {
                FDSText(text = text)
            }
        }
    }
}
