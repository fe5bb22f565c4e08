package app.base.tabgroup

import kotlinx.collections.immutable.ImmutableList
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.CollectionItemInfo
import androidx.compose.ui.semantics.collectionItemInfo
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import java.util.Locale

/**
 * Public wrapper for [BaseTabGroupImpl]. Performs layout and interaction logic, including tab click
 * handling and conditional scrolling.
 *
 * @param items The list of [tab items][TabItem] to render.
 * @param selectedIndex The currently selected tab index.
 * @param onClick Called when a tab is clicked.
 * @param scrollable Whether the tab row should scroll when overflowing.
 * @param modifier Optional [Modifier] for layout.
 */
@Composable
fun BaseTabGroup(
  items: ImmutableList<TabItem>,
  selectedIndex: Int,
  onClick: (Int) -> Unit,
  modifier: Modifier = Modifier,
  scrollable: Boolean = true,
) {
  BaseTabGroupImpl(items, selectedIndex, onClick, modifier, scrollable)
}

/**
 * Internal logic for rendering a list of tab items.
 *
 * Decides whether to use `TabRow` or `ScrollableTabRow` based on overflow and the `scrollable`
 * flag. The `tabs` lambda here renders individual tabs.
 */
@Composable
private fun BaseTabGroupImpl(
  items: ImmutableList<TabItem>,
  selectedIndex: Int,
  onClick: (Int) -> Unit,
  modifier: Modifier = Modifier,
  scrollable: Boolean = true,
) {
  // Determines whether to enable scrolling.
  var showTabs by remember { mutableStateOf(false) }
  // Render tabs with accessibility and click handling logic.
  val tabs: @Composable () -> Unit = {
    items.forEachIndexed { index, item ->
      val isSelected = index == selectedIndex
      // Locale.ROOT keeps the tag independent of device language; "Home" gives "homeTabItem".
      // Equal labels give equal tags.
      val tabTag = item.label.lowercase(Locale.ROOT) + "TabItem"
      // Semantics report each tab as one column of a single row, so accessibility services can
      // announce its position.
      val tabModifier =
        Modifier
          .semantics(
            properties = {
              contentDescription = item.contentDescription
              collectionItemInfo =
                CollectionItemInfo(
                  rowIndex = 0,
                  rowSpan = 1,
                  columnIndex = index,
                  columnSpan = 1,
                )
            }
          )

      // Once any label wraps past one line, showTabs latches true and never resets, even if later
      // layouts fit on one line.
      BaseTab(
        item = item,
        isSelected = isSelected,
        onClick = { onClick(index) },
        testTag = tabTag,
        modifier = tabModifier,
        onTextLayout = { showTabs = it.lineCount > 1 || showTabs },
      )
    }
  }
  // Choose between standard or scrollable tab row.
  if (showTabs && scrollable) {
    // Reached only after some label wrapped and scrolling is allowed; the switch lasts for the
    // life of this composition.
    ScrollableTabRow(
      selectedTabIndex = selectedIndex,
      modifier = modifier,
      containerColor = Color.Transparent,
      tabs = tabs,
    )
  } else {
    // The first layout always goes through TabRow because showTabs starts false; wrapping measured
    // here triggers the switch.
    TabRow(
      selectedTabIndex = selectedIndex,
      tabs = tabs,
      modifier = modifier,
      containerColor = Color.Transparent,
    )
  }
}
