package app.navigation

import android.content.Context
import featureflags.ActivityTracker

/**
 * Internal utility for resolving context for route navigation.
 *
 * Provides automatic context resolution to enable Application-context usage when
 * an Activity context is not explicitly provided.
 *
 */
internal class ContextResolver {

    companion object {

        /**
         * Resolves the context to use for navigation, using fallback if needed.
         *
         * @param providedContext The explicitly provided context, or null
         * @return The provided context, or a fallback context if provided is null
         */
        fun resolveContext(providedContext: Context?): Context? {
            // An explicit context always wins, and the tracker is read only when none is given.
            // Null means no context could be found.
            return providedContext ?: fallbackContext
        }

        /**
         * Attempts to retrieve a valid context for starting activities.
         * Returns null if the lookup throws.
         */
        private val fallbackContext: Context?
            get() = try {
                // Any exception from the lookup becomes null, so Router.navigate returns false
                // instead of throwing.
                ActivityTracker.currentActivityRef?.get()
            } catch (_: Exception) {
                null
            }
    }
}
