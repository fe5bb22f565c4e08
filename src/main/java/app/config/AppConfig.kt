package app.config

/**
 * Only userAgent can be reassigned; environment may be null.
 */
data class AppConfig(
    //App configuration
    val name: String,
    val snowAppId: String,
    val appId: String,
    val version: String,
    val environment: String?,
    var userAgent: String,

    val lookupString: String,
    val replaceString: String,
    val isDebug: Boolean,
)
