package app.assistant.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.ThemeAccessor
import com.solberia.fidelityassistant.R
import fds.components.text.FDSText
import app.icon.IconSlot
import app.icon.PrimaryButton

@Composable
fun ExploreMoreUI(onClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        FDSText(
            text = stringResource(R.string.ffaa_explore_more_text_field_text),
            testTag = "explore-more-description-text",
            style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold)
        )
        // A Spacer is used because the column arranges its children at Top without spacing. The
        // gap equals the theme spacing token.
        Spacer(modifier = Modifier.height(ThemeAccessor.measuringTokens.spacing.medium))
        PrimaryButton(
            label = stringResource(R.string.ffaa_explore_more_button_text),
            modifier = Modifier.fillMaxWidth(),
            onClick = onClick,
            testTag = "explore-more-btn",
            icon = IconSlot.Vector(O0.b.a(M0.b.a))
        )
    }
}
