package app.service.registry

import android.content.Context

/**
 * Installs the sign-in module when the hybrid foundation attaches to the bridge. The module's own
 * registrations belong to the sign-in part; here it keeps the application context they use.
 */
object ZalviTorModuleInstaller {
    var context: Context? = null
        private set

    fun register(context: Context) {
        this.context = context.applicationContext
    }
}
