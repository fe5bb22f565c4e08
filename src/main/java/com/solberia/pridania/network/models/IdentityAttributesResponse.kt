/*
 * Holds a reply whose only parsed field is the optional responseBaseInfo.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class IdentityAttributesResponse(
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo? = null
)
