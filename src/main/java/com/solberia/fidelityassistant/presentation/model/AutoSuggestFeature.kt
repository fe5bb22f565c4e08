/*
 * Data holder for auto-suggest settings: disabled by default, with numeric defaults 3 and 2.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
data class AutoSuggestFeature(val enabled: Boolean = false, val maxNumSuggestionsToReturn: Int = 3, val minCharRequired: Int = 2)
