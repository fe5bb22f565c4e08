/*
 * Holds three sync values, but only the campaign expiry time can be read from outside the class.
 */
package app.config2

class SyncConfig(
    val campaignExpiryTime: Long,
    private val pushAmpSyncInterval: Long,
    private val whiteListedOems: Set<String>
)
