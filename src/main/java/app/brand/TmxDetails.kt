/*
 * Carries TMX session and event values and works out the brand used in event names.
 */
package app.brand

class TmxDetails(private val appId: String? = null) {

    private var brandOverride: String? = null

    var tmxSessionId: String? = null
    var tmxEvent: String? = null
    var eventType: String? = null

    fun getBrand(): String {
        // An override wins; otherwise the brand comes from the app id, and "retail" is used only
        // when appId is null.
        return brandOverride
            ?: appId?.let { AppBrand.findAppName(it) }
            ?: "retail"
    }

    fun setBrandOverride(brand: String) {
        brandOverride = brand
    }

    companion object
}
