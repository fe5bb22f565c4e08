/*
 * Holds app identity, version, environment and lookup settings; only userAgent can be reassigned,
 * and environment may be null.
 */
package app.config

data class SharedConfig(
    //App configuration
    val name: String,
    val snowAppId: String,
    val appId: String,
    val appVersion: String,
    val environment: String?,
    var userAgent: String,

    val lookupString: String,
    val replaceString: String,
    val isDebuggable: Boolean,
)
