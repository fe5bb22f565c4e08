package app.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * Internal builder for constructing Intent instances from route configurations.
 *
 * Handles the creation of Intents by applying factory, flags, and extras
 * configurations from [RouteConfig].
 *
 */
internal class IntentBuilder {

    companion object {

        /**
         * Builds an Intent using the provided configuration and optional overrides.
         *
         * The Intent is constructed by:
         * 1. Creating it using the configured factory
         * 2. Applying flags (override flags take precedence if provided)
         * 3. Adding extras from the configured provider
         * 4. Adding extras from the override block
         *
         * @param context The context used to create the Intent
         * @param config The route configuration
         * @param flagsOverride Optional flags to use instead of configured flags
         * @param extrasOverride Optional extras builder for this specific call
         * @return A fully configured Intent ready for launching
         */
        fun buildIntent(
            context: Context,
            config: RouteConfig,
            flagsOverride: Int?,
            extrasOverride: (Bundle.() -> Unit)?
        ): Intent {
            val intent = config.createIntent(context)

            // Apply flags (input flags > configured flags > no flags)
            val flags = flagsOverride ?: config.intentFlags
            // Assigning replaces any flags the factory already set instead of adding to them. When
            // both sources are null, the factory's flags stay. A flagsOverride of 0 is not null,
            // so it clears the configured flags.
            flags?.let { intent.flags = it }

            // Apply extras from configured provider
            config.extrasProvider?.let { provider ->
                provider()?.let { bundle ->
                    intent.putExtras(bundle)
                }
            }

            // Apply extras from input override (takes precedence)
            if (extrasOverride != null) {
                val overrideBundle = Bundle()
                extrasOverride(overrideBundle)
                // This runs after the provider's bundle, so on duplicate keys the override value
                // replaces the provider's value.
                intent.putExtras(overrideBundle)
            }

            return intent
        }
    }
}
