package app.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Configuration for a registered route, defining how to create the target Intent.
 *
 * This data class holds the factory function and configuration needed to launch
 * an activity for a specific route.
 *
 */
data class RouteConfig(
    private val intentFactory: Context.() -> Intent,
    val intentFlags: Int?,
    val extrasProvider: (() -> Bundle?)?
) {
    /**
     * Creates an Intent for this route using the configured factory.
     *
     * @param context The context to use for creating the intent
     * @return A new Intent targeting the configured activity
     */
    fun createIntent(context: Context): Intent = intentFactory(context)
}
