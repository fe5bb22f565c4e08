package app.tabgroup

import Oj.c_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.base.tabgroup.TabGroup
import app.base.tabgroup.TabItem

@Composable
fun ApexStaticTabGroup(
    items: c_2<TabItem>,
    selectedIndex: Int,
    onClick: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Always non-scrollable; every other argument is forwarded unchanged.
    TabGroup(
        items = items,
        selectedIndex = selectedIndex,
        onClick = onClick,
        modifier = modifier,
        scrollable = false,
    )
}
