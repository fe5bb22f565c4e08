package startup

import android.app.Application

/**
 * The app-wide start-up step: NetbenefitsApplication runs it once the user has unlocked the device, after the cache
 * clean-up and the preferences migration. It starts the status-bar colouring of every activity that opens.
 */
object AppStartup {
    fun initialize(application: Application) {
        app.statusbar.init(application)
    }
}
