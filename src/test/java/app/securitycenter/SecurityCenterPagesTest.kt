package app.securitycenter

import app.console.AppDriver
import app.container.registerInstance
import app.graphql.ApolloSuperGraphConfig
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.network.NetworkCoreConfig
import com.solberia.network.NetworkFoundation
import com.solberia.network.ServiceProvider
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Jobs: the Security Center's trusted devices page (listed from the server; removing one calls the server and drops
 * it from the list, removing all asks first), its login history page (listed from the server) and its session-timeout
 * page (the chosen minutes are saved and read back when the page opens again). Each opens from the landing page
 * after FTSecurityCenter.setConfig and FTSecurityCenter.launch, against the server stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class SecurityCenterPagesTest {
    private val server get() = SecurityCenterStandIn.server

    @After
    fun serverAnswersAgain() {
        server.failWith = 0
        server.reset()
    }

    private fun open(section: String): AppDriver {
        val driver = AppDriver()
        assertTrue(driver.call("HybridFoundation", "initialize", waitMs = 10000)!!.getBoolean("success"))
        val container = LoggerSetup.container
        container.registerInstance(ApolloSuperGraphConfig::class) {
            ApolloSuperGraphConfig(
                appId = "AP1", appVersion = "1.0", okHttpClient = OkHttpClient(), environmentGetter = { "xq1" },
                replaceResourceHostnameInUrl = { url, _, _ -> server.baseUrl() + "/" + url.substringAfter("###").substringAfter('/') },
            )
        }
        container.registerInstance(ServiceProvider::class) {
            NetworkFoundation(
                NetworkCoreConfig(
                    appId = "AP1", appName = "NetBenefits", appVersion = "1.0", okHttpClient = OkHttpClient(),
                    environmentGetter = { "xqa" }, isLoggedIn = { true },
                    overrideUrlInterceptor = { url, _ -> server.baseUrl() + "/" + url.substringAfter("https://").substringAfter('/') },
                )
            )
        }
        assertTrue(driver.call("HybridFoundation", "setContentSource", JSONObject().put("restApi", true))!!.getBoolean("success"))
        assertTrue(driver.call("FTSecurityCenter", "setConfig", JSONObject().put("isRestAPI", true).put("isShowLoginHistory", true)) != null)
        assertTrue(driver.call("FTSecurityCenter", "launch") != null)
        driver.waitFor(3000)
        assertTrue(driver.texts().toString(), driver.tap(section))
        driver.waitFor(3000)
        return driver
    }

    @Test
    fun trustedDevicesListedThenOneRemovedAndAllRemovedAfterAsking() {
        val driver = open("Trusted devices")
        driver.until("the devices") { it.contains("Pixel 8 - Chrome Mobile") }
        assertTrue(driver.texts().contains("MacBook - Safari"))

        assertTrue(driver.tap("Edit"))
        assertTrue(driver.tap("Remove Pixel 8 - Chrome Mobile"))
        driver.until("Pixel 8 removed") { !it.contains("Pixel 8 - Chrome Mobile") }
        assertEquals(1, server.devices.size())

        assertTrue(driver.tap("Remove all"))
        assertTrue(driver.texts().toString(), driver.texts().contains("Forget every trusted device?"))
        assertEquals(1, server.devices.size())
        assertTrue(driver.tap("Remove all"))
        driver.until("the removal's dialog") { it.contains("Your trusted devices were removed.") }
        assertEquals(0, server.devices.size())
    }

    @Test
    fun loginHistoryListedFromTheServer() {
        val driver = open("Login history")
        val texts = driver.texts()
        assertTrue(texts.toString(), texts.contains("iPhone 15 - Mobile Safari"))
        assertTrue(texts.toString(), texts.contains("Dec-01-2026 at 9:30 AM ET"))
    }

    @Test
    fun sessionTimeoutChoiceSavedAndReadBack() {
        val driver = open("Session timeout")
        assertTrue(driver.texts().toString(), driver.tap("After 10 minutes"))
        driver.waitFor(1000)
        driver.back()
        driver.waitFor(2000)
        // The landing page reads the stored minutes back.
        assertTrue(driver.texts().toString(), driver.texts().contains("After 10 minutes"))
    }
}
