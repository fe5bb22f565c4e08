/*
 * Names the sync and activation lifecycle events, each with a fixed snake_case name string. Sync
 * failures are split by stage: download, signature check, checksum check and extraction.
 */
package com.solberia.plugins.ftliveupdate

enum class LiveUpdateEvent(val eventName: String) {
    SYNC_STARTED("live_update_sync_started"),
    SYNC_COMPLETED("live_update_sync_completed"),
    SYNC_FAILED_DOWNLOAD("live_update_sync_failed_download"),
    SYNC_FAILED_VERIFY_SIGNATURE("live_update_sync_failed_verify_signature"),
    SYNC_FAILED_VERIFY_CHECKSUM("live_update_sync_failed_verify_checksum"),
    SYNC_FAILED_EXTRACT("live_update_sync_failed_extract"),
    ACTIVATION_SUCCESSFUL("live_update_activation_successful"),
    ACTIVATION_FAILED("live_update_activation_failed")
}
