package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

// Define data classes for parsing the response
data class ErrorResponse(
    @SerializedName("sysMsgs")
    val sysMsgs: SysMsgs
)
