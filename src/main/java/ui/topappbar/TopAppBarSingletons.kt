/*
 * Shared empty composable lambdas that TopAppBar uses as its default slot content.
 */
package ui.topappbar

import androidx.compose.runtime.Composable

internal object TopAppBarSingletons {
  val defaultNavigationIcon: @Composable () -> Unit = {}
  val defaultActionIcon: @Composable () -> Unit = {}
  val defaultStartContent: @Composable () -> Unit = {}
  val defaultEndContent: @Composable () -> Unit = {}
  val emptyContent: @Composable () -> Unit = {}
}
