/*
 * Renders the top app bar shown above a web view from a TopAppBar model, as either a standard
 * Material 3 bar or a composable the caller supplies. For the standard bar, the code wires the
 * system back button, a navigation icon and an overflow menu. The menu items drive the WebView
 * directly and take their enabled flags from WebViewStateModel. The menu's open state is one
 * remembered MutableState: the icon toggles it, and each item and a dismissal clear it.
 */
package app.topbar

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import app.webview.CommonWebViewConfig
import app.webview2.WebViewStateModel
import com.solberia.component.web.view.R

// System back navigates the web view only while it has history to go back to.
@Composable
private fun AddBackHandler(enabled: Boolean, state: WebViewStateModel, onBack: () -> Unit) {
    // When this is false, the back press is not consumed here and falls through to the next
    // handler, such as closing the screen.
    val backHandlerEnabled = enabled && state.canGoBack
    BackHandler(enabled = backHandlerEnabled, onBack = onBack)
}

@Composable
private fun BuildNavigationIcon(type: NavigationIcon, onClick: () -> Unit) {
    // Both icon kinds share the same click callback; only the glyph differs.
    IconButton(onClick = onClick) {
        when (type) {
            NavigationIcon.CLOSE -> Icon(
                imageVector = Icons.Filled.Close,
                contentDescription = stringResource(R.string.cwv_close_button_content_description)
            )

            NavigationIcon.BACK -> Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = stringResource(R.string.cwv_close_button_content_description)
            )
        }
    }
}

/**
 * By default, expanded is remembered per call site, so the menu stays open or closed across
 * recompositions; a caller can pass its own state to control it.
 */
@Composable
private fun BuildOptionsMenu(
    actions: List<ToolbarAction>,
    view: WebView?,
    state: WebViewStateModel,
    config: CommonWebViewConfig,
    expanded: MutableState<Boolean> = remember { mutableStateOf(false) }
) {
    // With an empty action list, neither the overflow button nor the menu is composed.
    if (actions.isNotEmpty()) {
        IconButton(
            onClick = { expanded.value = !expanded.value },
            content = TopAppBarLambdas.optionsMenuIcon
        )
        DropdownMenu(
            expanded = expanded.value,
            onDismissRequest = { expanded.value = false }
        ) {
            // Items appear in list order, and a duplicated action yields a duplicated item.
            for (action in actions) {
                when (action) {
                    // Refresh is disabled while a page is loading; with a null view, clicking only
                    // closes the menu.
                    ToolbarAction.REFRESH -> DropdownMenuItem(
                        text = TopAppBarLambdas.refreshLabel,
                        onClick = {
                            view?.reload()
                            expanded.value = false
                        },
                        enabled = !state.isLoading
                    )

                    // The BACK and FORWARD enabled flags come from the state model, not from the
                    // view, so they reflect the state as of this composition.
                    ToolbarAction.BACK -> DropdownMenuItem(
                        text = TopAppBarLambdas.backLabel,
                        onClick = {
                            view?.goBack()
                            expanded.value = false
                        },
                        enabled = state.canGoBack
                    )

                    ToolbarAction.FORWARD -> DropdownMenuItem(
                        text = TopAppBarLambdas.forwardLabel,
                        onClick = {
                            view?.goForward()
                            expanded.value = false
                        },
                        enabled = state.canGoForward
                    )

                    ToolbarAction.LOGOUT -> {
                        // LocalContext is read here in composable scope because it cannot be read
                        // inside the non-composable onClick lambda, which captures it.
                        val context = LocalContext.current
                        DropdownMenuItem(
                            text = TopAppBarLambdas.logoutLabel,
                            onClick = {
                                config.logout(context)
                                expanded.value = false
                            }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Public entry point that dispatches on the model's subtype.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BuildTopAppBar(
    model: TopAppBar,
    view: WebView?,
    state: WebViewStateModel,
    config: CommonWebViewConfig,
    modifier: Modifier = Modifier
) {
    when (model) {
        is TopAppBar.TopAppBarModel -> {
            // With the flag on and history available, system back moves the web view one page back
            // instead of leaving the screen.
            AddBackHandler(model.overrideBackHandlingToNavigateWebViewToPreviousWebPage, state) {
                view?.goBack()
            }
            TopAppBar(
                title = { Text(text = model.title ?: "") },
                modifier = modifier,
                navigationIcon = {
                    BuildNavigationIcon(model.navigationIcon) { model.onClose() }
                },
                actions = {
                    BuildOptionsMenu(model.optionsMenu, view, state, config)
                }
            )
        }

        is TopAppBar.CustomTopAppBar -> {
            // A custom bar is composed only once a WebView exists; while view is null, nothing is
            // drawn.
            view?.let { model.topAppBar(it, state, config) }
        }
    }
}
