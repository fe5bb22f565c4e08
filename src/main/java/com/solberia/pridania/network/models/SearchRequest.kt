/*
 * Search body whose only, non-null field is the filter string.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class SearchRequest(
    @SerializedName("filter")
    val filter: String

)
