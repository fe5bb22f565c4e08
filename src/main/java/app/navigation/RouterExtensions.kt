package app.navigation

import android.content.Context
import android.os.Bundle

/**
 * Navigates to a registered routeName using [Router].
 *
 * Extension function for convenient navigation without explicitly calling [Router.navigate].
 *
 */
fun Context.navigate(
    routeName: String,
    flags: Int? = null,
    extras: (Bundle.() -> Unit)? = null
): Boolean {
    // The receiver is always passed as the context, so the tracked-activity fallback is never used
    // from here.
    return Router.navigate(this, routeName, flags, extras)
}
