/*
 * Gives callers an ErrorKind vocabulary for reporting failures and forwards each report to
 * ErrorReporter. This object adds no logging of its own: reportEvent turns the kind into an
 * ErrorCode, and reportException passes through unchanged, so ErrorReporter picks the code from
 * the exception type.
 */
package com.solberia.plugins.ftliveupdate

/**
 * Maps [ErrorKind] to typed [ErrorCode] and forwards reports to [ErrorReporter].
 */
object EventErrorReporter {

    enum class ErrorKind {
        SyncFailed,
        InvalidConfig,
        DownloadFailed,
        VersionNotFound,
        FileSystemError,
        NetworkError,
        InvalidManifest,
        ExtractionFailed,
        StateReset
    }

    private fun mapToErrorCode(kind: ErrorKind): ErrorCode {
        // Maps each kind to exactly one code. Because the when has no else branch, adding an
        // ErrorKind without adding its mapping here fails to compile.
        return when (kind) {
            ErrorKind.SyncFailed -> ErrorCode.SYNC_FAILED
            ErrorKind.InvalidConfig -> ErrorCode.INVALID_CONFIG
            ErrorKind.DownloadFailed -> ErrorCode.DOWNLOAD_FAILED
            ErrorKind.VersionNotFound -> ErrorCode.VERSION_NOT_FOUND
            ErrorKind.FileSystemError -> ErrorCode.FILE_SYSTEM_ERROR
            ErrorKind.NetworkError -> ErrorCode.NETWORK_ERROR
            ErrorKind.InvalidManifest -> ErrorCode.INVALID_MANIFEST
            ErrorKind.ExtractionFailed -> ErrorCode.EXTRACTION_FAILED
            ErrorKind.StateReset -> ErrorCode.STATE_RESET
        }
    }

    fun reportEvent(
        event: ErrorKind,
        message: String,
        throwable: Throwable?,
        details: Map<String, String>
    ) {
        ErrorReporter.reportError(mapToErrorCode(event), message, throwable, details)
    }

    fun reportException(
        error: Throwable,
        message: String,
        details: Map<String, String>
    ) {
        // The code comes from the exception type, not from any ErrorKind, so unrecognised
        // throwables are recorded as SYNC_FAILED.
        ErrorReporter.reportException(error, message, details)
    }
}
