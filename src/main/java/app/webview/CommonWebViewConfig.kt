package app.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.compose.runtime.Composable
import analytics2.EventFactory
import cookie.CookieClearer
import cookie.WebCookieClearer
import theme.HeliosTheme

/**
 * Configuration for the application. Clients must
 * set each of the mandatory fields and may set any
 * optional config there after.
 *
 * @param userAgent mandatory: the user agent to give to the web gateway
 * @param launchPhoneUtil mandatory: clients must provide an
 *        implementation to allow the application to change the phone
 * @param launchPdfUtil mandatory: clients must provide an
 *        implementation to allow the application to use PDFs
 * @param launchExternalBrowser optional: clients may provide an
 *        implementation to allow the application to use an external browser.
 *        If not provided, we will use a deep link to the default browser.
 * @param launchDocUtil mandatory Clients must provide an
 *        implementation to allow the application to save any type of document
 * @param launchCalendarUtil mandatory: clients must provide an
 *        implementation to allow the application to manage the calendar
 * @param isLoggedIn mandatory: clients must provide a small way
 *        to inform the domain whether the client remains online or has
 *        timed out
 * @param logout optional: called to log out the session; does nothing if not set
 * @param ignoreSslErrors optional: provide whether to ignore ssl errors or do
 *        default handling of ssl errors.
 * @param logger optional: clients may set a listener so the
 *        host application can integrate logging
 * @param webViewCookieManager optional: cookie manager
 * @param endpointGetter optional: a method to provide Endpoints for the application
 *        to route to Base URLs
 * @param appTheme optional: a composable to wrap the composable of the application
 * @param launchFileBrowserUtils optional: a method to provide a file browser
 *        for the application to use when uploading an attachment
 * @param isFeatureEnabledInLaunchDarkly optional: a method to update the receiving feature flag value based on
 *        what is stored in launch darkly. If none is set, every feature is treated as disabled.
 */
public data class CommonWebViewConfig(
  val userAgent: String,
  val launchPhoneUtil: (Context, String) -> Unit,
  val launchPdfUtil: (Context, String) -> Unit,
  val launchExternalBrowser: (Context, String) -> Unit = ::openUrl,
  val launchCalendarUtil: (Context, String) -> Unit,
  val isLoggedIn: () -> Boolean,
  val logout: (Context) -> Unit = ::noOpLogout,
  val ignoreSslErrors: () -> Boolean = ::ignoreSslErrorsDefault,
  val logger: EventFactory = NoOpTracing.noOpTracer,
  val webViewCookieManager: CookieClearer = WebCookieClearer(),
  val endpointGetter: (String) -> String? = NullEndpointGetter,
  val appTheme: @Composable (@Composable () -> Unit) -> Unit = { content -> HeliosTheme { content() } },
  val launchFileBrowserUtils: (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Boolean = ::noOpFileChooser,
  val launchDocUtil: (Context, Uri, String) -> Unit,
  val isFeatureEnabledInLaunchDarkly: (String) -> Boolean = ::featureDisabledDefault,
) {
  // A single shared object, so configs built with this default compare equal on this field under
  // the data class equality.
  private object NullEndpointGetter : (String) -> String? {
    /**
     * Returning null for every key means no endpoint is supplied for any name.
     */
    override fun invoke(input: String): String? = null
  }

  // These private defaults are referenced as default parameter values, so callers get them only by
  // omitting the argument.
  private companion object {
    /**
     * @param context The application context
     * @param url The URL to open in an external browser
     */
    private fun openUrl(context: Context, url: String) {
      // ACTION_VIEW with no explicit package lets the system choose whichever installed app
      // handles the URL.
      val intent = Intent(Intent.ACTION_VIEW)
      // Uri.parse does not validate the string, so a malformed URL surfaces only when an activity
      // tries to open it.
      intent.data = Uri.parse(url)
      // If no installed app can handle the URL, startActivity throws ActivityNotFoundException,
      // and nothing in this method catches it.
      context.startActivity(intent)
    }

    /**
     * @param context The application context
     */
    private fun noOpLogout(context: Context) {
      // This function is intentionally left empty
    }

    /**
     * @return false The default value for ignoreSslErrors if not eventually passed
     */
    private fun ignoreSslErrorsDefault(): Boolean = false

    /**
     * @param filePathCallback The callback for file path
     * @param fileChooserParams The parameters for the file chooser
     * @return false The default value for launchFileBrowserUtils if not eventually passed
     */
    private fun noOpFileChooser(
      filePathCallback: ValueCallback<Array<Uri>>,
      fileChooserParams: WebChromeClient.FileChooserParams
    ) = false

    /**
     * @param key the feature flag key
     * @return false The default value for isFeatureEnabledInLaunchDarkly if not eventually passed
     */
    private fun featureDisabledDefault(key: String): Boolean = false
  }
}
