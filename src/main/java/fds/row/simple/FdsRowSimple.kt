/*
 * Renders a simple row by delegating to BaseRowSimple. The vector icon is wrapped in an
 * IconSource, and the test tag wrapper is unwrapped to its inner BaseRowSimpleTestTag. Padding
 * from the default base-row tokens is added on top of the caller's modifier.
 */
package fds.row.simple

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import baserow.BaseRowSimple
import baserow.defaultBaseRowTokens
import ui.icon.IconSource
import x1.d_2

/**
 * A simple clickable row with a label and an optional subtitle.
 */
@Composable
fun FDSRowSimple(
    label: String,
    onClick: () -> kotlin.Unit,
    modifier: Modifier = Modifier,
    subtitle: String?=null,
    testTag: FDSRowSimpleTestTag = FDSRowSimpleTestTag(),
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    icon: d_2? = null,
    showIcon: Boolean = true
) {
    val rowTokens = defaultBaseRowTokens()
    // The padding is chained after the caller's modifier, so any size or background the caller set
    // sits outside this padding.
    val sectionPadding = modifier.padding(
        horizontal = rowTokens.getHorizontalPadding(),
        vertical = rowTokens.getVerticalPadding()
    )

    // A null icon gives a null rowIconSource, while showIcon is passed through unchanged.
    BaseRowSimple(
        label = label,
        onClick = onClick,
        modifier = sectionPadding,
        subtitle = subtitle,
        enabled = enabled,
        rowIconSource = icon?.let { IconSource.Vector(it) },
        testTag = testTag.testTags(),
        interactionSource = interactionSource,
        showIcon = showIcon
    )
}
