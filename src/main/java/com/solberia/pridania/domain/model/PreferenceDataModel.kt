/*
 * Holds one nullable vipPreference with no default, so callers pass it, even null.
 */
package com.solberia.pridania.domain.model

data class PreferenceDataModel (
    val vipPreference : String?
)
