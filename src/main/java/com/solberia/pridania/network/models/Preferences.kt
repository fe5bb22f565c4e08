package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Data model for Preferences
 *
 * @property svip SVIP preferences
 * @property secondfactor SecondFactor preferences
 */
data class Preferences(
    @SerializedName("svip")
    val svip: String?,

    @SerializedName("secondfactor")
    val secondfactor: String?
)
