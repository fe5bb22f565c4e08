package com.solberia.pridania.network.models

import com.google.gson.annotations.SerializedName

/**
 * Data model for PreferenceReponse
 *
 * @property responseBaseInfo Object containing the response base
 * @property preferences Preferences like secondfactor/svip
 */
data class PreferenceReponse(
    @SerializedName("responseBaseInfo")
    val responseBaseInfo: ResponseBaseInfo,

    @SerializedName("preferences")
    val preferences: Preferences
)
