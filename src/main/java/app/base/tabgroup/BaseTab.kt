/*
 * Draws one selectable tab: a centered row holding the item's label, with the label style chosen
 * by selection and the row background by interaction state. One interaction source goes to the
 * selectable modifier, which emits press, focus and hover interactions. The three collectors read
 * that same source back to drive the background. Callers can pass their own source to watch the
 * same interactions, and onTextLayout goes straight to the label.
 */
package app.base.tabgroup

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import app.ui.text.BaseText

/**
 * The opt-in covers testTagsAsResourceId, an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BaseTab(
    item: TabItem,
    isSelected: Boolean,
    onClick: () -> Unit,
    testTag: String,
    modifier: Modifier = Modifier,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() }
) {
    val tokens = defaultBaseTabGroupTokens()
    val isPressed      by interactionSource.collectIsPressedAsState()
    // Focus and pointer hover, read from the same source, both count.
    val isFocused by interactionSource.collectIsFocusedAsState()
    val isPointerHovered by interactionSource.collectIsHoveredAsState()
    val isHovered = isFocused || isPointerHovered

    // Tab labels ignore the system font scale
    CompositionLocalProvider(
        LocalDensity provides Density(LocalDensity.current.density, fontScale = 1f)
    ) {
        // In effect the row is highlighted whenever it is pressed, focused or hovered, selected or
        // not, and transparent when none holds.
        val background = if (!isSelected && (isPressed || isHovered)) {
            // Example: an unselected, pressed tab gets this color here, and a selected, pressed
            // tab falls to the last branch and gets the same one.
            tokens.focusAndHoverBackgroundColor
        } else if (!isPressed && !isHovered) {
            Color.Transparent
        } else tokens.focusAndHoverBackgroundColor

        // Background comes before selectable in the chain, so the ripple is drawn above the
        // highlight color.
        Row(
            modifier = modifier
                .background(background)
                .testTag(testTag)
                .semantics {
                    // Exposes the test tag as the Android view resource id, so UI Automator tests
                    // can find the tab by it.
                    testTagsAsResourceId = true
                }
                .selectable(
                    selected = isSelected,
                    interactionSource = interactionSource,
                    indication = ripple(),
                    role = Role.Tab,
                    onClick = onClick
                ),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Unless the caller's modifier sizes the row, the padding around the text sets the
            // tab's size.
            BaseText(
                text = item.label,
                style = if (isSelected) tokens.tabTextSelected else tokens.tabTextUnselected,
                modifier = Modifier
                    .padding(vertical = tokens.tabTextVerticalPadding, horizontal = tokens.tabTextHorizontalPadding)
                    .semantics {
                        // Marks the label as a heading for accessibility services, alongside the
                        // Tab role the row gets from selectable.
                        heading()
                    },
                textAlign = TextAlign.Center,
                onTextLayout = onTextLayout
            )
        }
    }
}
