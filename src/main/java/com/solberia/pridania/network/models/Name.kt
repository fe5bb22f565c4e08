/*
 * Holds first and last name strings, bound by Gson to the JSON keys first and last.
 */
package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

data class Name(@SerializedName("first")
                val first: String,
                @SerializedName("last")
                val last: String)
