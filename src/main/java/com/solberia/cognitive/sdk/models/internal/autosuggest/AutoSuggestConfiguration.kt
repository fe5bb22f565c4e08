/*
 * Bundles the auto-suggest length and count limits with a switch that decides, each time it is
 * read, whether suggestions run.
 */
package com.solberia.cognitive.sdk.models.internal.autosuggest

import toggle.cache.ToggleCache

import com.solberia.cognitive.sdk.core.models.toggles.CogToggle

internal class AutoSuggestConfiguration(
    private val toggleModule: ToggleCache,
    private val didHostOptIntoFeatureEnabled: Boolean,
    val minAutoSuggestCharLength: Int,
    val maxNumSuggestionsToReturn: Int
) {
    /**
     * Recomputed on every read, so it needs both the toggle and the host opt-in to be true.
     */
    val isAutoSuggestEnabled: Boolean
        get() = toggleModule.isEnabled(CogToggle.AUTO_SUGGEST_ENABLED) && didHostOptIntoFeatureEnabled
}
