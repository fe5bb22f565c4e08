/*
 * Gson reads a named bundle and its list of key/value entries into this class, and the list may be
 * null.
 */
package com.solberia.document.upload.data

import com.google.gson.annotations.SerializedName

data class ResourceBundles(
	@SerializedName("name") val name: String?,
	@SerializedName("resourceBundleContents") val resourceBundleContents: List<ResourceBundleContents>?
)
