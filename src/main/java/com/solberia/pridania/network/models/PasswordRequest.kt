/*
 * Request body holding only the shared base info, which may be null.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class PasswordRequest(@SerializedName("requestBaseInfo")
                   val requestBaseInfo: RequestBaseInfo? = null)
