/*
 * Wraps the Material 3 dropdown menu and its items so callers pass state holders instead of
 * separate arguments. FDSMenu reads expanded, offset and popup properties from
 * FDSMenuDropdownState, and FDSMenuItem reads the click handler, enabled flag and content padding
 * from FDSMenuDropdownItemState. Both attach ids from a MenuTestTag.
 */
package app.fds.menu

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.MenuItemColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import app.fds.test.MenuTestTag
import app.theme.ThemeAccessor

/**
 * Visibility follows dropdownState.expanded, so the menu closes only after the caller's
 * onDismissRequest or other code clears that state. The nested MaterialTheme copies the current
 * shapes with only extraSmall replaced, so the rounded corner also reaches anything in content
 * that reads that slot. The colours are not overridden, so the surfaceContainer background comes
 * from the enclosing theme.
 */
@Composable
fun FDSMenu(
    dropdownState: FDSMenuDropdownState,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    testTag: MenuTestTag = MenuTestTag(),
    scrollState: ScrollState = rememberScrollState(),
    content: @Composable ColumnScope.() -> Unit,
) {
    // The dropdown menu takes its corner shape from the extraSmall slot of the theme shapes
    MaterialTheme(shapes = MaterialTheme.shapes.copy(
            extraSmall = RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.small),
        ), content = {
            DropdownMenu(expanded = dropdownState.expanded,
                onDismissRequest = onDismissRequest,
                modifier = modifier
                    .testTag(testTag.menuId)
                    .background(MaterialTheme.colorScheme.surfaceContainer),
                offset = dropdownState.offset,
                scrollState = scrollState,
                properties = dropdownState.properties,
                content = content)
        })
}

@Composable
fun FDSMenuItem(
    dropdownItemState: FDSMenuDropdownItemState,
    text: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    testTag: MenuTestTag = MenuTestTag(),
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    colors: MenuItemColors = MenuDefaults.itemColors(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // The Button role makes accessibility services announce the row as a button. Passing an
    // interactionSource lets the caller observe the item's press and hover states; the default is
    // remembered once for each item.
    DropdownMenuItem(text = text,
        onClick = dropdownItemState.onClick,
        modifier = modifier.testTag(testTag.menuItemId)
            .semantics { role = Role.Button },
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        enabled = dropdownItemState.enabled,
        colors = colors,
        contentPadding = dropdownItemState.contentPadding,
        interactionSource = interactionSource)
}
