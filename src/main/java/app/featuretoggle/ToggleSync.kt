/*
 * Keeps the preference store's registrations in step with feature flags. Each key/preference pair
 * gets its own coroutine that collects that flag and registers or unregisters the preference under
 * its identifier. Collection starts in the constructor on a background dispatcher, so construction
 * returns before any registration has happened.
 */
package app.featuretoggle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import analytics2.FeatureFlags
import app.preference2.BasePreferenceStore
import app.security.preference.ToggleablePreference

/**
 * When toggles are enabled/disabled locally, unregister/register the toggled call, accordingly.
 */
open class ToggleSync constructor(
    val toggleUseCases: FeatureFlags,
    val toggleableDelegates: List<Pair<String, ToggleablePreference>>,
) : BasePreferenceStore() {

    init {
        CoroutineScope(Dispatchers.Default + SupervisorJob()).launch {
            toggleableDelegates.forEach { (toggleKey, toggleable) ->
                launch {
                    // Repeated values are dropped, so a call is made only when the flag changes,
                    // and the first emission always produces one. A true value means unregister.
                    toggleUseCases.observe(toggleKey)
                        .distinctUntilChanged()
                        .collect { shouldUnregister ->
                            if (shouldUnregister) unregister(toggleable.identifier)
                            else register(toggleable.identifier, toggleable)
                        }
                }
            }
        }
    }
}
