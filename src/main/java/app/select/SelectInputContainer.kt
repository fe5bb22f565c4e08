/*
 * Draws the bordered shell of a select field: caller content sits in a flexible slot on the left,
 * and a trailing icon sits on the right. The outer Box takes the caller's modifier. The inner Box
 * paints the background, border and clip from the theme tokens, and its minimum height depends on
 * fieldSize. Enabled, error and read-only flags pick the colours, and focus read from
 * interactionSource picks the border width. Each test tag starts with the caller's testTag prefix,
 * so tests can find the field and its icon.
 */
package app.select

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import icons.Error
import style.SelectFieldSize

/**
 * Focus appears in the border only if the caller passes the same interactionSource that its
 * focusable content uses, because the default remembered source is never given to any focusable
 * here.
 */
@Composable
fun BaseSelectInputContainer(
    testTag: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    isError: Boolean = false,
    textAlign: TextAlign = TextAlign.Start,
    fieldSize: SelectFieldSize = SelectFieldSize.Normal,
    readOnly: Boolean = false,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable BoxScope.() -> Unit,
) {
    val selectColorTokens = baseSelectDefaultColorTokens()
    val selectTokens = defaultBaseSelectTokens()
    // Collected as state, so a change in focus recomposes the container and switches between the
    // focused and normal border widths.
    val isFocused by interactionSource.collectIsFocusedAsState()

    Box(modifier = modifier) {
        // The test tag is on this inner Box and not the outer one, so tests match the bordered
        // area itself. The clip comes after the border, so children drawn inside stay within
        // inputContainerShape.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(color = selectColorTokens.containerColor(enabled, isError, readOnly).value)
                    .border(
                        width = if (isFocused) selectTokens.focusedBorderWidth else selectTokens.borderWidth,
                        color = selectColorTokens.borderColor(enabled, isError, readOnly).value,
                        shape = selectTokens.inputContainerShape,
                    )
                    .clip(selectTokens.inputContainerShape)
                    .defaultMinSize(
                        minWidth = selectTokens.inputContainerMinWidth,
                        minHeight =
                            if (fieldSize == SelectFieldSize.Compact) {
                                // Only Compact picks the smaller minimum height; any other
                                // SelectFieldSize falls through to the normal height.
                                selectTokens.compactInputContainerMinHeight
                            } else {
                                selectTokens.inputContainerMinHeight
                            },
                    )
                    .testTag("$testTag.SelectField"),
            contentAlignment = Alignment.CenterStart,
        ) {
            // Vertical padding is the same above and below, and the Row centres its children, so
            // the content and the icon share one centre line.
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(
                            start = selectTokens.inputStartPadding,
                            end = selectTokens.inputEndPadding,
                            top = selectTokens.inputVerticalPadding,
                            bottom = selectTokens.inputVerticalPadding,
                        ),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives this slot all the width the icon leaves free. Only
                // TextAlign.End aligns the content to the end; Center, Justify and the rest all
                // align to the start.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = if (textAlign == TextAlign.End) Alignment.CenterEnd else Alignment.CenterStart,
                ) {
                    content()
                }

                // Built once and shared by both icon branches, so the error icon and the arrow
                // keep the same size and the same gap from the content.
                val trailingIconModifier =
                    Modifier
                        .wrapContentSize()
                        .defaultMinSize(minWidth = 24.dp, minHeight = 24.dp)
                        .padding(start = selectTokens.trailingIconStartPadding)
                        .size(selectTokens.trailingIconSize)

                // An error replaces the dropdown arrow as the trailing icon.
                if (isError) {
                    // The error tint depends only on enabled, so hovering or pressing does not
                    // change it.
                    Icon(
                        imageVector = Icons.Filled.Error,
                        contentDescription = null,
                        tint = selectColorTokens.errorIconColor(enabled).value,
                        modifier = trailingIconModifier.testTag("$testTag.ErrorIcon"),
                    )
                } else {
                    // Unlike the error icon, this tint also takes interactionSource, so it can
                    // react to interaction state.
                    Icon(
                        imageVector = Icons.Filled.ArrowDropDown,
                        contentDescription = null,
                        tint = selectColorTokens.trailingIconColor(enabled, interactionSource).value,
                        modifier = trailingIconModifier.testTag("$testTag.ArrowDropDown"),
                    )
                }
            }
        }
    }
}
