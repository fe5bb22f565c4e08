package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 *
 * A data class representing the auto-suggest configuration.
 *
 * @property didHostOptIntoFeatureEnabled Value indicating if host has given consent for this feature.
 * @property minAutoSuggestCharLength Minimum Autosuggest Character Length
 * @property maxNumSuggestionsToReturn Max number of suggestions
 *
 */
@Parcelize
data class AutoSuggestConfig(
    val didHostOptIntoFeatureEnabled: Boolean = false,
    val minAutoSuggestCharLength: Int = 3,
    val maxNumSuggestionsToReturn: Int = 0
) : Parcelable
