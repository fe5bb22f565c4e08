package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Data model for PersonaReferences
 *
 * @property realm Realm of the persona reference
 * @property role Role as part of the persona reference
 */
data class PersonaReferences(
    @SerializedName("realm")
    var realm: String,

    @SerializedName("role")
    var role: String
)
