/*
 * Screen orientations, each carrying an Android platform orientation code in a private property.
 */
package app.inapp.type

enum class ScreenOrientation(private val orientationCode: Int) {
    PORTRAIT(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(android.content.res.Configuration.ORIENTATION_LANDSCAPE)
}
