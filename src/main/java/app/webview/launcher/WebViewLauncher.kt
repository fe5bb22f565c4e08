/*
 * Opens a web page in the in-app browser plugin through the Capacitor bridge and later closes it.
 * openPage passes the URL to UrlHostResolver.replaceHostname with "prod" or "xq1", chosen by
 * AppConfig.isProduction(). It also stores the caller's close callback and keeps the calling
 * activity only weakly. close then runs that callback and finishes the activity if it is still
 * alive.
 */
package app.webview.launcher

import android.app.Activity
import android.content.Context
import app.events.AppEvent
import app.logging3.FanOutLogger
import com.solberia.hybrid.foundation.AppConfig
import com.solberia.plugins.inappbrowser.InAppBrowserImpl
import com.getcapacitor.Bridge
import featureflags.UrlHostResolver
import web.navigation.WebPageLauncher
import java.lang.ref.WeakReference

class WebViewLauncher(
    private val bridge: Bridge,
    private val browserPlugin: InAppBrowserImpl,
) : AppEvent, WebPageLauncher {
    private var url: String? = null
    private var transactionMode: String = "transaction"
    private var activityRef: WeakReference<Activity>? = null
    private val isProduction: Boolean = AppConfig.isProduction()

    override fun openPage(
        url: String,
        title: String,
        onClose: () -> Unit,
        context: Context
    ) {
        // If host replacement throws, the exception is logged and this.url keeps its previous
        // value. onClose also stays unset, so a later close skips it.
        try {
            this.url =
                UrlHostResolver.replaceHostname(
                    url,
                    if (isProduction) "prod" else "xq1",
                )
            this.onClose = onClose
        } catch (e: Exception) {
            FanOutLogger.recordException(
                e,
                mapOf(
                    "url" to url,
                    "context" to "WebViewLauncher URL processing",
                    "message" to "Issue in getting WebViewLauncher URL. Please add $url in resource file",
                ),
            )
        }

        val activity = context as? Activity
        // A context that is not an Activity leaves activityRef null, so close finishes nothing.
        activityRef = activity?.let { WeakReference(it) }

        browserPlugin.openChecked(
            this.url.toString(),
            transactionMode,
            null,
            bridge,
            null,
            context,
        )
    }

    lateinit var onClose: () -> Unit

    fun close() {
        // onClose is lateinit, so this check prevents a throw when close runs before any
        // successful openPage.
        if (::onClose.isInitialized) {
            onClose()
        }

        val activity = activityRef?.get()
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            activity.finish()
        }

        activityRef = null
    }
}
