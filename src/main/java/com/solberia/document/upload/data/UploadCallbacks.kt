/*
 * Wraps a single callback that receives the updated list of added files.
 */
package com.solberia.document.upload.data

data class UploadCallbacks(
    val onUpdatedDataModelList: (List<@JvmSuppressWildcards FilesAddedToUploadList>) -> Unit
)
