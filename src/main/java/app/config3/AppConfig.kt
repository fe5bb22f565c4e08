/*
 * Data class carrying app settings; outside the class only versionCode can be read.
 */
package app.config3

data class AppConfig(
    private val debug: Boolean,
    private val flavor: String,
    private val applicationId: String,
    val versionCode: Int,
    private val versionName: String,
    private val getToken: (String) -> String,
)
