/*
 * Gson model that pairs an option type with a list of name/value metadata entries, where either
 * field may be null.
 */
package com.solberia.cognitive.sdk.core.models.config.personalization

import com.google.gson.annotations.SerializedName

data class PersonalizedProperty(
    @SerializedName("optionType") val optionType: String?,
    @SerializedName("metaData") val metadata: List<PersonalizedPropertyMetadata>?
)
