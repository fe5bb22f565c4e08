/*
 * Groups the scroll behavior, layout type and divider flag. The opt-in is needed because
 * TopAppBarScrollBehavior is experimental Material3 API.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ui.topappbar

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior

data class TopAppBarVisualOptions(
  val scrollBehavior: TopAppBarScrollBehavior? = null,
  val type: TopAppBarType = TopAppBarType.CenterAligned,
  val showDivider: Boolean = false,
)
