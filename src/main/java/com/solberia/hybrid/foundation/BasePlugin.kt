package com.solberia.hybrid.foundation

import com.getcapacitor.Plugin
import org.json.JSONException

/**
 * Abstract base class for Hybrid Capacitor plugins.
 *
 * Extends [Plugin] and defines two lifecycle methods:
 * - [setUp] — one-time initialization, run when the foundation plugin attaches to the bridge.
 * - [reload] — refresh state, run each time the foundation plugin is initialized.
 *
 * Use [PluginRegistry] to set up and reload all registered plugins.
 */
abstract class BasePlugin : Plugin() {

    /** One-time setup, called for every registered plugin. */
    @Throws(JSONException::class)
    abstract fun setUp()

    /** Refresh state; does nothing by default. */
    open fun reload() {}
}
