package fds.components.link

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextDecoration
import app.theme.ThemeAccessor
import app.ui.text.BaseText
import com.solberia.design.compose.clickable

/**
 * The icon a [FDSLink] shows next to its text.
 */
sealed class FDSLinkIcon {
    data class Trailing(val imageVector: ImageVector) : FDSLinkIcon()
}

/**
 * A text link: [text] in the link colour, with an optional [icon] after it; a tap calls [onClick].
 */
@Composable
fun FDSLink(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    testTag: FdsLinkTextTestTag = FdsLinkTextTestTag(),
    icon: FDSLinkIcon? = null,
) {
    val color = ThemeAccessor.colorScheme.linkForeground
    Row(
        modifier = modifier.clickable(role = Role.Button, onClick = onClick).testTag(testTag.rootTag),
        horizontalArrangement = Arrangement.spacedBy(ThemeAccessor.measuringTokens.spacing.extraSmall),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BaseText(
            text = text,
            style = ThemeAccessor.typography.contentLinkDefault,
            color = color,
            textDecoration = TextDecoration.Underline,
        )
        if (icon is FDSLinkIcon.Trailing) {
            Icon(icon.imageVector, contentDescription = null, tint = color, modifier = Modifier.size(ThemeAccessor.measuringTokens.assetSize.icon.width))
        }
    }
}
