/*
 * Gson reads the JSON "resourceBundles" array into the property named documentTypes, which is null
 * when the array is absent.
 */
package com.solberia.document.upload.data

import com.google.gson.annotations.SerializedName

data class ResponseData(
	@SerializedName("resourceBundles") val documentTypes: List<ResourceBundles>?
)
