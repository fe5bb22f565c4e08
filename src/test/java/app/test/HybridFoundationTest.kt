package app.test

import app.config.SdkModule
import app.console.AppDriver
import app.console.RecordingWebView
import app.locale.PreferenceStore
import android.view.WindowManager
import com.solberia.capacitor.http.NetworkFeatureInitializer
import com.solberia.hybrid.foundation.AppConfig
import com.solberia.hybrid.foundation.PluginRegistry
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HybridFoundationTest {
    private val driver = AppDriver()

    private fun ok(method: String, json: String = "{}") =
        driver.call("HybridFoundation", method, JSONObject(json), waitMs = 10000)!!.also { assertTrue(it.toString(), it.getBoolean("success")) }

    private fun patches() = RecordingWebView.scripts.count { it.contains("FTHttpPatched") }

    @Test
    fun initializeSetsTheConfigSetsPluginsUpOnceAndReloadsThemOnEachCall() {
        ok("initialize")
        assertEquals("AP000001", AppConfig.config.appId)
        assertTrue(PluginRegistry.plugins.keys.containsAll(listOf(SdkModule.LOGGER, SdkModule.HTTP, SdkModule.TOGGLE)))
        val http = NetworkFeatureInitializer.httpService
        assertNotNull(http)
        driver.settle()
        assertEquals(1, patches())

        ok("initialize")
        driver.settle()
        assertEquals(2, patches())
        assertTrue(http === NetworkFeatureInitializer.httpService)
    }

    @Test
    fun preferencesContentSourceAndStatusBar() {
        ok("setPreference", """{"language":"fr-FR"}""")
        assertEquals("fr-FR", PreferenceStore.getStoredValue("language"))
        assertEquals("setContentSource updated", ok("setContentSource", """{"restApi":true}""").getJSONObject("data").getString("value"))

        ok("hideStatusBar")
        driver.settle()
        val flags = { driver.main.window.attributes.flags and WindowManager.LayoutParams.FLAG_FULLSCREEN }
        assertTrue(flags() != 0)
        ok("showStatusBar")
        driver.settle()
        assertFalse(flags() != 0)
    }
}
