/*
 * Builds a display label for a device by joining a device part and a user-agent part with " - ".
 * Each part is swapped for a localized string from LocalSecurityCenterContent when its raw value
 * matches an entry in the companion lists, and is shown as is otherwise.
 */
package app.device2

import androidx.compose.runtime.Composable
import security.center.ui.LocalSecurityCenterContent

interface DeviceInfo {
    val deviceName: String

    val userAgent: String

    @Composable
    private fun deviceDisplayName(): String {
        // contentEquals needs an exact character match, so a difference in case or spacing keeps
        // the raw name.
        val isKnown = knownDeviceNames.any {
            deviceName.contentEquals(it)
        }
        return if (isKnown) {
            LocalSecurityCenterContent.current.trustedDevicesContent.tdAndroid
        } else {
            deviceName
        }
    }

    @Composable
    private fun userAgentDisplayName(): String {
        val isKnown = knownUserAgents.any {
            userAgent.contentEquals(it)
        }
        return if (isKnown) {
            LocalSecurityCenterContent.current.trustedDevicesContent.tdMobileApp
        } else {
            userAgent
        }
    }

    @Composable
    fun displayName(): String {
        val deviceDisplayName = deviceDisplayName()
        val userAgentDisplayName = userAgentDisplayName()
        // For example, device "Pixel" with agent "Chrome Mobile WebView" gives "Pixel - " followed
        // by the tdMobileApp text.
        return "$deviceDisplayName - $userAgentDisplayName"
    }

    companion object {
        val knownDeviceNames = listOf(
            "K"
        )

        val knownUserAgents = listOf(
            "Chrome Mobile WebView",
            "Mobile Safari UI/WKWebView"
        )
    }
}
