package app.webview4

import android.content.Intent
import android.net.Uri
import android.webkit.WebSettings
import app.assistant.FAConfig
import app.webview.CommonWebViewConfig
import com.solberia.fidelityassistant.utils.FaPdfUtil
import telephony.PhoneDialer

/**
 * The in-app web page's settings, built from the assistant's configuration when the host gives none: phone links go
 * to the dialer, PDFs and documents to the PDF download, and the theme and flags are the assistant's.
 */
object FaWebViewConfig {
    fun createConfig(faConfig: FAConfig): CommonWebViewConfig =
        CommonWebViewConfig(
            userAgent = faConfig.webViewUserAgent ?: WebSettings.getDefaultUserAgent(faConfig.application),
            launchPhoneUtil = { context, number -> PhoneDialer.dial(context, number) },
            launchPdfUtil = { context, url ->
                FaPdfUtil().openPdf(context, Uri.parse(url), userAgent = faConfig.webViewUserAgent, intent = Intent(Intent.ACTION_VIEW))
            },
            // The assistant's pages hand calendar entries to no app.
            launchCalendarUtil = { _, _ -> },
            isLoggedIn = { faConfig.userSessionState.value.isLoggedIn },
            launchDocUtil = { context, uri, cookie ->
                FaPdfUtil().openPdf(context, uri, cookie, faConfig.webViewUserAgent, Intent(Intent.ACTION_VIEW))
            },
            appTheme = faConfig.appTheme,
            isFeatureEnabledInLaunchDarkly = faConfig.isFeatureEnabledInLaunchDarkly,
        )
}
