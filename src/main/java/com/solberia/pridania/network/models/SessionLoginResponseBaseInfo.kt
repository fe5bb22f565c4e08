/*
 * Login response combining the shared header with a list of authenticators; both may be null.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class SessionLoginResponseBaseInfo(
    @SerializedName("responseBaseInfo")
    var responseBaseInfo: ResponseBaseInfo? = null,

    @SerializedName("authenticators")
    var authenticators : List<Authenticators>? = null,
)
