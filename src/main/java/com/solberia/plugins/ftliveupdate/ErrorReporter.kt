/*
 * Turns plugin failures into exception records for FanOutLogger, each tagged with an ErrorCode, a
 * message and extra details. Callers either pass an ErrorCode directly to reportError, or pass a
 * Throwable to reportException, which derives the code from the exception type.
 */
package com.solberia.plugins.ftliveupdate

import app.logging3.FanOutLogger

object ErrorReporter {

    private fun toErrorCode(error: Throwable): ErrorCode {
        // Matches on exception subclass, so the checks' order does not matter. Both manifest
        // exceptions share INVALID_MANIFEST, and storage shortage counts as FILE_SYSTEM_ERROR. Any
        // other Throwable, including non-plugin exceptions, becomes SYNC_FAILED, so STATE_RESET
        // never comes out of here.
        return when (error) {
            is LiveUpdateException.InvalidVersionException -> ErrorCode.INVALID_CONFIG
            is LiveUpdateException.InvalidConfigException -> ErrorCode.INVALID_CONFIG
            is LiveUpdateException.DownloadException -> ErrorCode.DOWNLOAD_FAILED
            is LiveUpdateException.VersionNotFoundException -> ErrorCode.VERSION_NOT_FOUND
            is LiveUpdateException.FileSystemException -> ErrorCode.FILE_SYSTEM_ERROR
            is LiveUpdateException.NetworkException -> ErrorCode.NETWORK_ERROR
            is LiveUpdateException.ManifestParseException -> ErrorCode.INVALID_MANIFEST
            is LiveUpdateException.InvalidManifestException -> ErrorCode.INVALID_MANIFEST
            is LiveUpdateException.ExtractionException -> ErrorCode.EXTRACTION_FAILED
            is LiveUpdateException.InsufficientStorageException -> ErrorCode.FILE_SYSTEM_ERROR
            else -> ErrorCode.SYNC_FAILED
        }
    }

    fun reportError(
        errorCode: ErrorCode,
        message: String,
        throwable: Throwable?,
        details: Map<String, String>
    ) {
        // The logger always gets a Throwable, even when the caller passed null.
        val e = throwable ?: Exception(message)
        // With map plus, details wins on a key clash: passing "logLevel" to "WARN" in details
        // replaces "ERROR".
        FanOutLogger.recordException(
            e,
            mapOf("errorCode" to errorCode.code, "errorMessage" to message, "logLevel" to "ERROR") + details
        )
    }

    fun reportException(
        error: Throwable,
        message: String,
        details: Map<String, String>
    ) {
        reportError(toErrorCode(error), message, error, details)
    }
}
