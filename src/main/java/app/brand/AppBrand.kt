/*
 * Maps app ids to short brand names through a fixed list of key and name pairs.
 */
package app.brand

enum class AppBrand(val key: String, val appName: String) {
    RETAIL("ap011663", "retail"),
    CHARITABLE("cgf-android-app", "ch"),
    FIDELITYHEALTH("fidelityhealth-android", "fh"),
    NBMOBILE("ap105591", "nbm"),
    FIDELITYTEEN("fidelity-teen-native-app-android", "fidelityteen"),
    WEALTHSCAPEPRO("wsmobile", "ws"),
    WEALTHINVESTOR("wsi_mobile", "wsi");

    companion object {
        fun findAppName(appId: String): String {
            // Keys are matched ignoring case, so "AP011663" gives "retail"; an id that matches no
            // key is returned unchanged.
            return entries.find { AppBrand -> AppBrand.key.equals(appId, ignoreCase = true) }?.appName ?: appId
        }
    }
}
