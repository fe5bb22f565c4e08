/*
 * Wraps a screen in a Material 3 Scaffold whose top app bar takes its size and scroll behaviour
 * from the given page type. One remembered TopAppBarState feeds the scroll behaviour. The bar and
 * the Scaffold's nested scroll connection share that behaviour, so scrolling the content collapses
 * or pins the bar. The back icon appears only when a click handler is supplied.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package ui.core2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.rememberTopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import iconbutton.IconButton
import iconbutton.IconButtonVariant
import security.center.ui.LocalSecurityCenterContent
import ui.topappbar.TopAppBar
import ui.topappbar.TopAppBarColors
import ui.topappbar.TopAppBarVisualOptions

// SC TopAppBar Navigation
@Composable
private fun NavigateBackIcon(onClick: () -> Unit) {
    // A tertiary button with the back arrow icon, whose label text is read from the security
    // center content composition local.
    IconButton(
        IconButtonVariant.Tertiary(
            LocalSecurityCenterContent.current.trustedDevicesContent.tdBack,
            Icons.AutoMirrored.Filled.ArrowBack
        ),
        onClick = onClick
    )
}

@Composable
fun SCTopAppBarNavigation(
    title: String,
    pageType: SCTopAppBarPageType,
    onNavigationClick: (() -> Unit)?,
    titleContent: @Composable () -> Unit = {},
    actions: @Composable () -> Unit = {},
    bottomContent: @Composable () -> Unit = {},
    content: @Composable () -> Unit
) {
    val state = rememberTopAppBarState()
    val scrollBehaviour = pageType.getScrollBehavior(state)
    // The nested scroll connection must come from the same behaviour that is passed to the bar, or
    // content scrolling would not reach the bar.
    val scaffoldModifier = Modifier
        .nestedScroll(scrollBehaviour.nestedScrollConnection)
    val topBar: @Composable () -> Unit = {
        TopAppBar(
            headline = title,
            visualOptions = TopAppBarVisualOptions(
                scrollBehavior = scrollBehaviour,
                type = pageType.topAppBarType
            ),
            navigationIcon = {
                // enable navigation icon conditionally and explicitly
                onNavigationClick?.let { NavigateBackIcon(it) }
            },
            actionIcon = actions,
            startContent = titleContent,
            endContent = bottomContent,
            colors = TopAppBarColors.default
        )
    }
    // The Scaffold padding makes room for the bar, so the content box starts below it and fills
    // the rest of the space.
    val scaffoldContent: @Composable (PaddingValues) -> Unit = { scaffoldPadding ->
        Box(
            modifier = Modifier.padding(scaffoldPadding).fillMaxSize()
        ) {
            content()
        }
    }

    Scaffold(
        modifier = scaffoldModifier,
        topBar = topBar,
        content = scaffoldContent
    )

}
