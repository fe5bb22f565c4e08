/*
 * Draws a clickable row holding an icon, a fixed gap and a line of body text, centred vertically,
 * with the icon tint and text color defaulting to the theme's onSurfaceVariant.
 */
package app.assistant.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import app.theme.ThemeAccessor

@Composable
fun IconWithText(
    icon: ImageVector,
    iconDescription: String?,
    text: String,
    modifier: Modifier = Modifier,
    iconTintColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    textColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    onClick: () -> Unit
) {
    // Clickable comes before padding, so the touch area includes the horizontal padding;
    // iconDescription is used only as the test tag, falling back to "icon" when null, and merging
    // descendants makes icon and text one accessibility node.
    Row(
        modifier = modifier
            .clickable(onClick = onClick)
            .padding(horizontal = ThemeAccessor.measuringTokens.padding.horizontal.medium)
            .testTag(iconDescription ?: "icon")
            .semantics(mergeDescendants = true) {}
            .height(ThemeAccessor.measuringTokens.assetSize.icon.height),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null description keeps the icon silent for accessibility, so the merged row is
        // announced by its text alone.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = iconTintColor
        )
        Spacer(modifier = Modifier.width(ThemeAccessor.measuringTokens.spacing.large))
        Text(
            text = text,
            color = textColor,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
