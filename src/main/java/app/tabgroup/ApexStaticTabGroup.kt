/*
 * Renders a tab group that does not scroll, passing items, selection and the click callback
 * unchanged to BaseTabGroup with scrolling turned off.
 */
package app.tabgroup

import kotlinx.collections.immutable.ImmutableList
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.base.tabgroup.BaseTabGroup
import app.base.tabgroup.TabItem

@Composable
fun ApexStaticTabGroup(
    items: ImmutableList<TabItem>,
    selectedIndex: Int,
    onClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    BaseTabGroup(
        items = items,
        selectedIndex = selectedIndex,
        onClick = onClick,
        modifier = modifier,
        scrollable = false,
    )
}
