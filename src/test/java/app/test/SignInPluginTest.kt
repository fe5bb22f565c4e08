package app.test

import android.content.pm.PackageManager
import android.webkit.CookieManager
import app.console.AppDriver
import app.console.NoServiceWorkers
import app.console.RecordingWebView
import com.solberia.hybrid.foundation.PluginRegistry
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The FTAuthentication plugin's status calls, as the web front end makes them. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class, NoServiceWorkers::class])
class SignInPluginTest {

    private fun value(answer: JSONObject?): String = answer!!.optJSONObject("data")?.getString("value") ?: answer.toString()

    @Test
    fun statusCallsAnswerAndLogoutClearsTheSessionCookies() {
        // plugins of an earlier test's bridge in this runtime stay registered
        PluginRegistry.plugins.clear()
        val driver = AppDriver()
        assertEquals("{\"success\":true}", value(driver.call("FTAuthentication", "setAuthConfig", JSONObject().put("allowTwoStepSilentAuth", true))))
        assertEquals("false", value(driver.call("FTAuthentication", "isBioEnrolled")))
        shadowOf(driver.app.packageManager).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true)
        shadowOf(driver.app.packageManager).setSystemFeature(PackageManager.FEATURE_FACE, true)
        assertEquals("SUPPORT_VERIFIED_FINGERPRINT_AND_FACE", value(driver.call("FTAuthentication", "authententicationtype")))

        val cookies = CookieManager.getInstance()
        cookies.setCookie("https://example.test", "SESSION=abc")
        // logout answers nothing: the page does not wait for it
        assertNull(driver.call("FTAuthentication", "logout", waitMs = 300))
        val left = cookies.getCookie("https://example.test") ?: ""
        assertFalse(left, left.contains("SESSION"))
    }
}
