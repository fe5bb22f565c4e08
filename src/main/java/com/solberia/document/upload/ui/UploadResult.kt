/*
 * Outcome of an upload check: a singleton success, or a failure carrying its message.
 */
package com.solberia.document.upload.ui

sealed interface UploadResult {
    object Success : UploadResult
    data class Failure(val errorMessage: String) : UploadResult
}
