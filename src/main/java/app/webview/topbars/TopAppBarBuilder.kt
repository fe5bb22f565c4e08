/*
 * Renders the top bar above a WebView from an AppTopAppBarModel, either as a Material 3 TopAppBar
 * or by handing off to a custom content builder. The standard bar draws a title, a navigation icon
 * and an optional overflow menu, and may add a system back handler. Menu items and back handling
 * call the WebView directly, and WebViewStateModel decides when they are enabled. A null WebView
 * turns those navigation calls into no-ops through safe calls.
 */
package app.webview.topbars

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.MoreVert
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
import androidx.compose.ui.res.stringResource
import app.assistant.AssistantConfig
import com.solberia.fidelityassistant.R
import webview.WebViewStateModel

/**
 * Draws an instance of the model.
 *
 * @param model provides the title and navigation icons as well as how to respond to
 * events.
 * @param webView is used to implement the back and forward navigation.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BuildTopAppBar(
    model: AppTopAppBarModel,
    webView: WebView?,
    state: WebViewStateModel,
    config: AssistantConfig,
    modifier: Modifier = Modifier
) {
    when (model) {
        // Builds the top app bar.
        is AppTopAppBarModel.TopAppBarModel -> {
            // The handler is enabled only when the model asks for it and the page has history.
            // Otherwise system back goes to whatever handler sits below, such as the one closing
            // the screen.
            AddBackHandler(model.overrideBackHandlingToNavigateWebViewToPreviousWebPage, state) {
                webView?.goBack()
            }

            // A null title is shown as an empty string.
            TopAppBar(
                title = { Text(text = model.title ?: "") },
                modifier = modifier,
                navigationIcon = {
                    BuildNavigationIcon(model.navigationIcon) {
                        // Both the CLOSE and BACK icons invoke the model's onClose; this button
                        // never moves the WebView through its history.
                        model.onClose()
                    }
                },
                actions = {
                    BuildOptionsMenu(model.optionsMenu, webView, state, config)
                }
            )
        }
        is AppTopAppBarModel.CustomTopAppBar -> {
            // Custom bars get the same WebView, state and config. No BackHandler is added on this
            // path, so back handling is left to the custom content.
            model.content.Build(webView, state, config)
        }
    }
}

@Composable
private fun AddBackHandler(overrideBackHandlingToNavigateWebViewToPreviousWebPage: Boolean, webViewStateModel: WebViewStateModel, function: () -> Unit) {
    // The enabled flag is recomputed on every recomposition, so it follows isCanGoBack as the page
    // changes. While it is false, back presses skip this callback.
    BackHandler(overrideBackHandlingToNavigateWebViewToPreviousWebPage && webViewStateModel.isCanGoBack) {
        function()
    }
}

/**
 * Draws a navigation icon based on the [icon] and invokes [onClick] when the icon is clicked.
 */
@Composable
private fun BuildNavigationIcon(icon: NavigationIcon, onClick: () -> Unit) = IconButton(onClick = onClick) {
    when (icon) {
        NavigationIcon.CLOSE -> {
            Icon(
                Icons.Filled.Close,
                stringResource(R.string.ffaa_cwv_close_button_content_description),
            )
        }

        // The auto-mirrored arrow flips in right-to-left layouts.
        NavigationIcon.BACK -> {
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                stringResource(R.string.ffaa_cwv_close_button_content_description),
            )
        }
    }
}

/**
 * Draws a set of options in a drop down menu which is opened from an options menu icon.
 */
@Composable
private fun BuildOptionsMenu(
    webMenuOptionsList: List<WebMenuOption>,
    webView: WebView?,
    webViewStateModel: WebViewStateModel,
    config: AssistantConfig,
    showOptionsMenu: MutableState<Boolean> = remember { mutableStateOf(false) },
) {
    // With an empty list, neither the overflow icon nor the dropdown is composed, so the bar shows
    // no actions.
    if (webMenuOptionsList.isNotEmpty()) {
        // The click toggles the flag, so a second tap closes an already open menu.
        IconButton(onClick = { showOptionsMenu.value = !showOptionsMenu.value }) {
            Icon(Icons.Filled.MoreVert, contentDescription = null)
        }

        DropdownMenu(
            expanded = showOptionsMenu.value,
            onDismissRequest = { showOptionsMenu.value = false }
        ) {
            // Items appear in list order, and a duplicated option produces a duplicated item.
            for (option in webMenuOptionsList) {
                when (option) {
                    // Each item closes the menu after acting. Each enabled flag mirrors
                    // WebViewStateModel; for example, Refresh is greyed out while isLoading is
                    // true.
                    WebMenuOption.REFRESH -> DropdownMenuItem(text = { Text("Refresh") }, onClick = {
                        webView?.reload()
                        showOptionsMenu.value = false
                    }, enabled = !webViewStateModel.isLoading)

                    WebMenuOption.BACK -> DropdownMenuItem(text = { Text("Back") }, onClick = {
                        webView?.goBack()
                        showOptionsMenu.value = false
                    }, enabled = webViewStateModel.isCanGoBack)

                    WebMenuOption.FORWARD -> DropdownMenuItem(text = { Text("Forward") }, onClick = {
                        webView?.goForward()
                        showOptionsMenu.value = false
                    }, enabled = webViewStateModel.isCanGoForward)

                    WebMenuOption.LOGOUT -> DropdownMenuItem(text = {
                        Text("Logout")
                    }, onClick = {
                        showOptionsMenu.value = false
                    })
                }
            }
        }
    }
}
