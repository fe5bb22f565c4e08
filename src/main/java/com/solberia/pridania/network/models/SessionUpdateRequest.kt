/*
 * Session update body; desiredloa defaults to "HIGH" unless passed in.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class SessionUpdateRequest(
    @SerializedName("desiredloa")
    val desiredloa: String = "HIGH"
)
