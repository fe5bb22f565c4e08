/*
 * Two optional header values whose Gson JSON keys stay xExperience and xPolicy even if the
 * properties are renamed.
 */
package com.solberia.pridania.domain.model

import com.google.gson.annotations.SerializedName

data class CustomHeaders(
    @SerializedName("xExperience")
    val xExperience: String? = null,
    @SerializedName("xPolicy")
    val xPolicy: String? = null
)
