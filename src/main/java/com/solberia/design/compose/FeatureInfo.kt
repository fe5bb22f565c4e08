/*
 * When a feature flag is set, wraps content so that a long press toggles a gray border and a "Show
 * Feature Information" row above the content. Tapping that row opens a dialog with the feature
 * name and the caller's filtered stack frames. The dialog's Search button sends that text,
 * URL-encoded, with the app version to a fixed URL. Frames are captured once per composition by
 * creating a Throwable and passing each frame through a lazily built filter. The filter keeps only
 * frames under the package root that are outside the design and ui packages. With the flag off, or
 * with no frames and no name, content is shown unchanged.
 */
package com.solberia.design.compose

import analytics2.AnalyticsModule
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.config3.ConfigProvider

/**
 * A Composable that displays information about the feature associated with the code that passed through it.
 *
 * The feature is enabled by the following toggle : Android_Show_Feature_Info
 *
 * When enabled, a long press on the content shows an info entry which opens a dialog with the feature information
 * and a button that opens a url with the feature information and the app version.
 *
 * @param featureName Optional feature name to associate with the feature being debugged.
 * @param content The composable content.
 */
@Composable
fun AttachFeatureInfo(
    featureName: String = "",
    content: @Composable () -> Unit

) {
    // With the flag off, content is emitted directly, with no wrapper and no gesture handling.
    if (!isFeatureInfoEnabled()) {
        content()
        return
    }

    // Cache the stack frames for this content block.
    val frames = remember {
        // At this point the Throwable's stack trace holds the composable's callers. remember keeps
        // the result from first composition, so recompositions do not walk the stack again.
        Throwable().stackTrace
            .mapNotNull(stackFilter)
    }

    // No app frames survived the filter and no name was given, so there is nothing to show.
    if (frames.isEmpty() && featureName.isEmpty()) {
        content()
        return
    }

    // Flipped on each long press, and drives both the border and the info row.
    val expanded = remember { mutableStateOf(false) }
    val modifier = Modifier
        .pointerInput(Unit) {
            detectTapGestures(
                onLongPress = { expanded.value = !expanded.value }
            )
        }
        .then(
            if (expanded.value) Modifier.border(2.dp, Color.Gray)
            else Modifier
        )

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The row is placed before content in the Column, so it sits above the wrapped content.
        if (expanded.value) {

            // Create the feature message up front for re-use
            val featureMessage = remember {
                buildString {
                    append(featureName)
                    append('\n')
                    append(frames.joinToString("\n"))
                }
            }

            val context = LocalContext.current
            // Also forgotten on collapse, so the dialog starts closed each time the row reappears.
            val showDialog = remember { mutableStateOf(false) }

            if (showDialog.value) {
                Dialog(onDismissRequest = { showDialog.value = false }) {
                    Column(
                        modifier = Modifier.background(MaterialTheme.colorScheme.surface),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = featureMessage,
                            style = MaterialTheme.typography.bodyMedium,
                        )

                        Row(
                            modifier = Modifier.fillMaxWidth().padding(4.dp),
                            horizontalArrangement = Arrangement.Center
                        ) {
                            Button(
                                modifier = Modifier.padding(8.dp),
                                onClick = { showDialog.value = false },
                                content = dismissButton
                            )

                            // Sends the same text the dialog shows.
                            Button(
                                modifier = Modifier.padding(8.dp),
                                onClick = { context.openVersionedUrl(featureMessage) },
                                content = searchButton
                            )
                        }
                    }
                }
            }

            Row(
                modifier = Modifier.clickable { showDialog.value = true }
            ) {
                Text(
                    text = "Show Feature Information",
                    style = MaterialTheme.typography.bodyMedium
                )

                Icon(
                    imageVector = Icons.Default.Info,
                    contentDescription = "Show feature information"
                )
            }
        }
        // Always composed, whether or not the row is expanded.
        content()
    }
}

/**
 * Top-level values, so the Button content lambdas are the same instances across recompositions.
 */
private val dismissButton: @Composable RowScope.() -> Unit = {
    Text(text = "Dismiss")
}

private val searchButton: @Composable RowScope.() -> Unit = {
    Text(text = "Search")
}

private fun Context.openVersionedUrl(message: String) {
    // Any exception from the config lookup becomes version 0, so the click does not crash.
    val appVersion = runCatching {
        ConfigProvider.resolveConfig().versionCode
    }.getOrDefault(0)
    // The message is URL-encoded, for example "a b" becomes "a%20b". FLAG_ACTIVITY_NEW_TASK allows
    // the start from a context that is not an Activity.
    startActivity(
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse(
                "http://android-plugins.example:9000?q=${Uri.encode(message)}&appVersion=$appVersion"
            )
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    )
}

/**
 * Built on first use; the package lookups it depends on do not change while the process runs.
 */
private val stackFilter: (StackTraceElement) -> String? by lazy {
    createStackFilter()
}

private fun createStackFilter(): (StackTraceElement) -> String? {
    // A package such as "com.solberia.design.compose" gives root "com.solberia", ignore prefix
    // "com.solberia.design" and "com.solberia.ui". A null package falls back to those same values.
    val componentPackageParts = Component::class.java.`package`?.name?.split('.')
    val packageRootName = componentPackageParts
        ?.take(2)
        ?.joinToString(".")
        ?: "com.solberia"
    val componentPackageSimpleName = componentPackageParts?.take(3)
        ?.joinToString(".") ?: "$packageRootName.design"
    val uiPackage = "$packageRootName.ui" // defaults to "com.solberia.ui"

    val ignorePackages = listOf(componentPackageSimpleName, uiPackage)

    // The lambda captures the computed root and ignore list, so each frame check is only prefix
    // tests.
    return { filterStackTrace(packageRootName, ignorePackages, it) }
}


/**
 * Returns null to drop a frame that is outside packageRoot or under any prefix in filters. Kept
 * frames are formatted like stack trace lines, for example
 * "com.solberia.app.Cart.show(Cart.kt:42)".
 */
private fun filterStackTrace(
    packageRoot: String,
    filters: List<String>,
    element: StackTraceElement,
): String? {
    if (!element.className.startsWith(packageRoot)) {
        return null
    } else if (filters.any(element.className::startsWith)) {
        return null
    }

    return buildString {
        append(element.className)
        append('.')
        append(element.methodName)
        append('(')
        // A null fileName is written as the text "null".
        append(element.fileName)
        append(':')
        append(element.lineNumber)
        append(')')
    }
}

/**
 * Checked on each call against AnalyticsModule's current flags, by exact name.
 */
private fun isFeatureInfoEnabled(): Boolean =
    AnalyticsModule.featureFlags.contains("Android_Show_Feature_Info")
