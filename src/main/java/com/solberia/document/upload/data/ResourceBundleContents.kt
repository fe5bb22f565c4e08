/*
 * Gson reads one key/value entry into this class, and either field is null when the JSON lacks it.
 */
package com.solberia.document.upload.data

import com.google.gson.annotations.SerializedName

data class ResourceBundleContents(
	@SerializedName("key") val key: String?,
	@SerializedName("value") val value: String?
)
