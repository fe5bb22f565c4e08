/*
 * Composable wrapper that hands every argument to BaseTopAppBar as it is. When callers omit a slot
 * or the colors, it fills in the empty lambdas from TopAppBarSingletons and
 * TopAppBarColors.default.
 */
package ui.topappbar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.topappbar.BaseTopAppBar
import app.fds.test.FDSTopAppBarTestTag

@Composable
fun TopAppBar(
    headline: String,
    visualOptions: TopAppBarVisualOptions,
    modifier: Modifier = Modifier,
    testTag: FDSTopAppBarTestTag = FDSTopAppBarTestTag(),
    navigationIcon: @Composable () -> Unit = TopAppBarSingletons.defaultNavigationIcon,
    actionIcon: @Composable () -> Unit = TopAppBarSingletons.defaultActionIcon,
    startContent: @Composable () -> Unit = TopAppBarSingletons.defaultStartContent,
    endContent: @Composable () -> Unit = TopAppBarSingletons.defaultEndContent,
    colors: TopAppBarColors = TopAppBarColors.default,
) {
  // Slot names change here: navigationIcon becomes leadingIcon, and actionIcon, startContent and
  // endContent go to action1, action2 and action3, in that order.
  BaseTopAppBar(
    headline = headline,
    visualOptions = visualOptions,
    modifier = modifier,
    testTag = testTag,
    leadingIcon = navigationIcon,
    action1 = actionIcon,
    action2 = startContent,
    action3 = endContent,
    colors = colors,
  )
}
