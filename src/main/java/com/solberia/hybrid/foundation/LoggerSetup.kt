/*
 * Creates one shared container and passes it to AnalyticsModule.onCreate at most once; later
 * initialize calls do nothing.
 */
package com.solberia.hybrid.foundation

import analytics2.AnalyticsModule
import app.container.Container
import app.container.createContainer

class LoggerSetup {
    companion object LoggerCompanion{
        private var isInitialized = false

        val container: Container = createContainer()

        fun initialize() {
            if (!isInitialized) {
                AnalyticsModule.onCreate(container)
                isInitialized = true
            }
        }

    }
}
