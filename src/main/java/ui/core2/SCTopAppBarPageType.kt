/*
 * Pairs each page kind with a top app bar size and a factory for its scroll behaviour, which
 * SCTopAppBarNavigation calls with its remembered state.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ui.core2

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import ui.topappbar.TopAppBarType

enum class SCTopAppBarPageType(
    val getScrollBehavior: @Composable (state: TopAppBarState) -> TopAppBarScrollBehavior,
    val topAppBarType: TopAppBarType
) {
    // parent page scrolls with the entire screen
    ParentPage(
        { state -> TopAppBarDefaults.enterAlwaysScrollBehavior(state) },
        TopAppBarType.Large
    ),

    // child page scrolls with only content inside
    ChildPage(
        { state -> TopAppBarDefaults.pinnedScrollBehavior(state) },
        TopAppBarType.Small
    );

}
