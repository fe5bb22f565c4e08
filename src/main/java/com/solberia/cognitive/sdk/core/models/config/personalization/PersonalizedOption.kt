/*
 * One Gson-mapped option with nullable id, label and value strings and a nullable list of
 * PersonalizedProperty entries.
 */
package com.solberia.cognitive.sdk.core.models.config.personalization

import com.google.gson.annotations.SerializedName

data class PersonalizedOption(
    @SerializedName("id") val id: String?,
    @SerializedName("label") val label: String?,
    @SerializedName("value") val value: String?,
    @SerializedName("properties") val properties: List<PersonalizedProperty>?
)
