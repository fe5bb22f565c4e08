/*
 * Holds one id and value pair, mapped from JSON keys by Gson and Parcelable for passing through
 * Android Bundles.
 */
package com.solberia.cognitive.sdk.core.models.config

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class CogCSMobileConfigArrayItem(
	@SerializedName("id")
	val id: String?,

	@SerializedName("value")
	val value: String?
): Parcelable
