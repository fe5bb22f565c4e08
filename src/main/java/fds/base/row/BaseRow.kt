package fds.base.row

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import baserow.BaseRowTokens
import baserow.defaultBaseRowTokens
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.testTagsAsResourceId
import ui.icon.IconSource

/**
 * A horizontal, container-like list item with optional leading and trailing content.
 *
 * Renders a full-width row with the given [leadingContent] filling remaining space and
 * [trailingContent] rendered after it. The row provides interactive states
 * via [interactionSource], color tokens from [defaultBaseRowTokens], and an optional
 * [leadingIcon] displayed as an icon or image.
 *
 * If [trailingContent] is passed, both [leadingContent] and [trailingContent] are limited
 * to a fraction of the available width. [leadingContent] fills the remaining space.
 *
 * @param leadingContent Composable content rendered in the leading slot with a flex weight of 1f.
 * @param modifier Modifier applied to the row, after the click handling when [onClick] is provided.
 * @param onClick Callback invoked when the row is tapped. When null, the row is not clickable.
 * @param leadingIcon Optional icon or image rendered at the start of the row.
 * @param tag Test tag configuration for identifying the row and its leading visual element.
 * @param isCentered When true, centers the row's content vertically; otherwise it is aligned to the top.
 * @param interactionSource Hoisted [MutableInteractionSource] for tracking press and focus states.
 * @param enabled When false, prevents interaction and applies the disabled color to the leading icon.
 * @param trailingContent Optional composable content rendered at the end of the row, limited to a fraction of the available width.
 */
@OptIn(ExperimentalComposeUiApi::class)
@SuppressLint("UnusedBoxWithConstraintsScope")
@Composable
internal fun BaseRow(
    onClick: (() -> Unit)?,
    leadingContent: @Composable (Modifier.() -> Unit),
    modifier: Modifier = Modifier,
    leadingIcon: IconSource? = null,
    tag: RowTestTag = RowTestTag(),
    isCentered: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    enabled: Boolean = true,
    trailingContent: (@Composable (Modifier.() -> Unit))? = null
) {
    val tokens = defaultBaseRowTokens()

    val isPressed by interactionSource.collectIsPressedAsState()
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Only a clickable row shows the pressed or focused highlight; with a null onClick it always
    // keeps the plain background, even if a shared interactionSource reports presses or focus.
    val rowBackgroundFocusColor = if ((isPressed || isFocused) && onClick != null) {
        tokens.focusColor
    } else {
        tokens.backgroundColor
    }

    // Clickable is applied before the caller's modifier, so any padding or size the caller adds
    // lies inside the touch and ripple area.
    val layoutModifier: Modifier = if (onClick == null) {
        modifier
    } else {
        Modifier.clickable(
            interactionSource = interactionSource,
            indication = ripple(),
            enabled = enabled,
            onClickLabel = null,
            role = Role.Button,
            onClick = onClick
        ).then(modifier)
    }

    BoxWithConstraints {
        // The width is taken as a plain dp number so it can be scaled and turned back into dp. For
        // example, with 360dp available and a maxPanelWidthPercent of 0.4, each content slot is
        // capped at 144dp.
        val maxAvailableWidthDp = maxWidth.value
        // Without trailing content, the leading slot's cap is the whole width.
        val actionContainerWidth = if (trailingContent == null) {
            1.0f
        } else {
            tokens.maxPanelWidthPercent
        }
        // Merging descendant semantics lets accessibility services read the row's children as one
        // node.
        Row(
            modifier = layoutModifier
                .fillMaxWidth()
                .testTag(tag.fullTestTag)
                .semantics(true) { testTagsAsResourceId = true }
                .background(rowBackgroundFocusColor)
                .heightIn(min = tokens.minHeight - tokens.verticalPadding * 2),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = if (isCentered) Alignment.CenterVertically else Alignment.Top
        ) {
            if (leadingIcon != null) {
                LeadingElement(
                    icon = leadingIcon,
                    tokens = tokens,
                    enabled = enabled,
                    testTag = tag.leadingVisualTestTag
                )
            }

            // The weight makes the leading slot take the space left after the icon and the
            // trailing slot; the width cap also limits it.
            leadingContent(
                Modifier
                    .widthIn(
                        max = (actionContainerWidth * maxAvailableWidthDp).dp
                    )
                    .weight(1f)
            )

            // The trailing slot has no weight, so Row measures it before the leading slot, up to
            // its own width cap.
            if (trailingContent != null) {
                trailingContent(
                    Modifier
                        .widthIn(
                            max = (maxAvailableWidthDp * tokens.maxPanelWidthPercent).dp
                        )
                )
            }
        }
    }
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun LeadingElement(
    icon: IconSource,
    tokens: BaseRowTokens,
    enabled: Boolean,
    testTag: String
) {
    val leadingElementModifier = Modifier
        .padding(end = tokens.iconSpacePadding)
        .testTag(testTag)
        .semantics { invisibleToUser() }

    // Only vector icons are tinted for the enabled state; bitmap symbols keep their own colors and
    // are clipped to the token shape.
    when (icon) {
        is IconSource.Icon -> Icon(
            imageVector = icon.icon,
            contentDescription = null,
            modifier = leadingElementModifier.size(tokens.iconSize),
            tint = if (enabled) tokens.labelColor else tokens.disabledColor
        )

        is IconSource.Symbol -> icon.symbol?.let { Image(
            bitmap = it,
            contentDescription = null,
            modifier = leadingElementModifier
                .size(
                    width = tokens.leadingImageSize.width,
                    height = tokens.leadingImageSize.height
                )
                .clip(tokens.leadingImageShape)
        ) }
    }
}
