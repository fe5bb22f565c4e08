/*
 * Draws a horizontal row of thumbs-up and thumbs-down feedback icons, each clickable with a ripple
 * and exposed to accessibility as a button. The two icons are built the same way and differ only
 * in drawable, content description, test tag and callback. A tap on either icon only invokes the
 * caller's lambda, so any feedback state is kept by the caller.
 */
package app.assistant.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import com.solberia.fidelityassistant.R
import app.theme.ThemeAccessor

@Composable
fun ThumbsUpDownRowUI(
    thumbsUpOnClick: () -> Unit,
    thumbsDownOnClick: () -> Unit,
) {
    // No arrangement is set, so the icons sit side by side and their large horizontal padding
    // provides the gap between them.
    Row(
        modifier = Modifier,
    ) {
        // Modifier order matters here: clickable comes before padding, so the padded area is part
        // of the tap target and the ripple. The remembered interaction source keeps the same
        // instance across recompositions.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ffaa_thumbs_up),
            contentDescription =
                stringResource(id = R.string.ffaa_thumbs_up_content_description),
            modifier = Modifier
                .testTag(tag = "thumbsUpFeedback")
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    enabled = true,
                    role = Role.Button,
                    onClick = {
                        thumbsUpOnClick()
                    },
                )
                .padding(
                    horizontal = ThemeAccessor.measuringTokens.padding.horizontal.large,
                    vertical = ThemeAccessor.measuringTokens.padding.vertical.large,
                )
                .align(Alignment.CenterVertically),
            tint = ThemeAccessor.colorScheme.onSurfaceVariant,
        )
        // Aligned and tinted like the first icon; its own remembered interaction source keeps its
        // press state separate from the thumbs-up icon.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ffaa_thumbs_down),
            contentDescription =
                stringResource(id = R.string.ffaa_thumbs_down_content_description),
            modifier = Modifier
                .testTag(tag = "thumbsDownFeedback")
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(),
                    enabled = true,
                    role = Role.Button,
                    onClick = {
                        thumbsDownOnClick()
                    },
                )
                .padding(
                    horizontal = ThemeAccessor.measuringTokens.padding.horizontal.large,
                    vertical = ThemeAccessor.measuringTokens.padding.vertical.large,
                )
                .align(Alignment.CenterVertically),
            tint = ThemeAccessor.colorScheme.onSurfaceVariant,
        )
    }
}
