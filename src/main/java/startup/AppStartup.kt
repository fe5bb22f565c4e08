package startup

import android.app.Application

/**
 * The app-wide start-up step: NetbenefitsApplication runs it once the user has unlocked the device, after the cache
 * clean-up and the preferences migration. The features set themselves up later, when the page initialises
 * HybridFoundation (PluginRegistry.setUpAll), so nothing is started here yet.
 */
object AppStartup {
    fun initialize(application: Application) {
    }
}
