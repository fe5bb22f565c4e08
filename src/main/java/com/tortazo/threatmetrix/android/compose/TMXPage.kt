/*
 * Wraps a screen's composable content so the profiling singleton learns which page is showing, and
 * passes the page name to descendants through LocalPage.
 */
package com.tortazo.threatmetrix.android.compose

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalContext
import com.tortazo.threatmetrix.TMXProfiling

val LocalPage = compositionLocalOf { Page() }

@Composable
fun TMXPage(name: String, content: @Composable () -> Unit) {
    // If no Activity is found along the Context chain, this returns early and the content is not
    // composed at all.
    val activity = LocalContext.current.getActivity() ?: return
    // Keyed on Unit, so it runs once when entering composition, not when name later changes. Old
    // registrations are cleared before the new page name is set.
    LaunchedEffect(Unit) {
        TMXProfiling.getInstance().jetpackComposeSupport.clearRegistrations(activity)
        TMXProfiling.getInstance().jetpackComposeSupport.setPageName(activity, name)
    }
    CompositionLocalProvider(LocalPage provides Page(pageName = name)) {
        content()
    }
}
