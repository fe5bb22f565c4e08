/*
 * Connects an in-app browser implementation to the app's shared container. Construction stores the
 * bridge and browser, builds one WebViewLauncher from them and registers it under two type keys.
 * The two close methods then forward to that launcher and log instead of throwing when it is
 * unset.
 */
package com.solberia.plugins.inappbrowser

import com.solberia.hybrid.foundation.LoggerSetup
import com.getcapacitor.Bridge
import app.container.Container
import app.container.TypeKey
import app.container.add
import app.events.AppEvent as BrowserEvents
import web.navigation.WebPageLauncher
import app.logging3.FanOutLogger
import app.webview.launcher.WebViewLauncher
import kotlin.UninitializedPropertyAccessException

class InAppBrowserController(bridge: Bridge, iabBrowser: InAppBrowserImpl) {

    lateinit var container: Container
    lateinit var bridge: Bridge
    lateinit var inAppBrowser: InAppBrowserImpl
    lateinit var customWebViewLauncher: WebViewLauncher

    init {
        this.bridge = bridge
        this.inAppBrowser = iabBrowser
        // Runs only after both fields are assigned, because registerEventHandlers reads them to
        // build the launcher.
        registerEventHandlers()
    }

    fun registerEventHandlers() {
        // Uses the container held by LoggerSetup rather than creating a new one.
        container = LoggerSetup.container
        // Created before the registrations because their providers return this field.
        customWebViewLauncher = WebViewLauncher(bridge, inAppBrowser)
        // Both types resolve to the same launcher instance
        container.add(
            TypeKey(BrowserEvents::class),
            { }
        ) { customWebViewLauncher }
        container.add(
            TypeKey(WebPageLauncher::class),
            { }
        ) { customWebViewLauncher }
    }

    fun notifyClosed() {
        try {
            customWebViewLauncher.close()
        } catch (e: UninitializedPropertyAccessException) {
            // An unset launcher is recorded with a context map and swallowed, so the caller does
            // not see this exception.
            FanOutLogger.recordException(
                e,
                mapOf(
                    "context" to "WebViewLauncher notifyClosed",
                    "message" to "notifyClosed is not initialized"
                )
            )
        }
    }

    fun invokeOnClose() {
        try {
            // Invokes the launcher's onClose callback directly, unlike notifyClosed, which calls
            // close().
            customWebViewLauncher.onClose.invoke()
        } catch (e: UninitializedPropertyAccessException) {
            FanOutLogger.recordException(
                e,
                mapOf(
                    "context" to "WebViewLauncher onClose",
                    "message" to "onClose is not initialize"
                )
            )
        }
    }
}
