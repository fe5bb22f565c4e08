/*
 * Lists the plugin's failure categories, each paired with a fixed string code; ErrorReporter
 * records that string under the errorCode key whenever it logs an exception.
 */
package com.solberia.plugins.ftliveupdate

/**
 * Typed error codes for LiveUpdate plugin failures.
 */
enum class ErrorCode(val code: String) {
    SYNC_FAILED("ftliveupdate-Sync-failed"),
    INVALID_CONFIG("ftliveupdate-Invalid-configuration"),
    DOWNLOAD_FAILED("ftliveupdate-Download-failed"),
    VERSION_NOT_FOUND("ftliveupdate-Version-not-found"),
    FILE_SYSTEM_ERROR("ftliveupdate-File-system-error"),
    NETWORK_ERROR("ftliveupdate-Network-error"),
    INVALID_MANIFEST("ftliveupdate-Invalid-manifest"),
    EXTRACTION_FAILED("ftliveupdate-Extraction-failed"),
    STATE_RESET("ftliveupdate-State-reset")
}
