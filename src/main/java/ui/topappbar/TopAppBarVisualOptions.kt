package ui.topappbar

import T0.s7_2

/**
 * Every field has a default, so TopAppBarVisualOptions() is a valid argument.
 */
data class TopAppBarVisualOptions(
  val scrollBehavior: s7_2? = null,
  val type: TopAppBarType = TopAppBarType.CenterAligned,
  val showDivider: Boolean = false,
)
