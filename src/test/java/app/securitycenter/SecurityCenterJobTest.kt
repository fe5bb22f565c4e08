package app.securitycenter

import android.content.Intent
import app.console.AppDriver
import app.container.registerInstance
import app.graphql.ApolloSuperGraphConfig
import com.solberia.feature.security.center.view.SecurityCenterActivity
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.network.NetworkCoreConfig
import com.solberia.network.NetworkFoundation
import com.solberia.network.ServiceProvider
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job: FTSecurityCenter.setConfig then FTSecurityCenter.launch open SecurityCenterActivity on the landing page with
 * the security checklist and meter filled from the server stand-in. Job: the paperless (e-delivery) checklist item
 * enrols the customer in electronic delivery, and the checklist reads it back; a failed update offers to try again.
 *
 * The test starts the app as the page does (HybridFoundation.initialize, setContentSource) and only points the
 * app's service hosts and its supergraph client at the stand-in, which answers plain http.
 */
@RunWith(RobolectricTestRunner::class)
class SecurityCenterJobTest {
    private val server get() = SecurityCenterStandIn.server

    @After
    fun serverAnswersAgain() {
        server.failWith = 0
        server.reset()
    }

    private fun start(): AppDriver {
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
        return driver
    }

    private fun launch(driver: AppDriver) {
        assertTrue(driver.call("FTSecurityCenter", "setConfig", JSONObject().put("isRestAPI", true)) != null)
        assertTrue(driver.call("FTSecurityCenter", "launch") != null)
        driver.waitFor(3000)
        assertTrue(driver.top is SecurityCenterActivity)
    }

    @Test
    fun launchOpensTheLandingPageWithTheChecklistFromTheServer() {
        val driver = start()
        launch(driver)
        val texts = driver.texts()
        assertTrue(texts.toString(), texts.contains("Security"))
        // A mobile phone and an e-mail address on file, documents by mail: three of five tasks are done.
        assertTrue(texts.toString(), texts.contains("Your security is stronger. You've completed 3 out of 5 tasks."))
        assertTrue(texts.toString(), texts.contains("You added an email address."))
        assertTrue(texts.toString(), texts.contains("Go paperless"))
    }

    @Test
    fun thePaperlessItemEnrolsTheCustomerAndTheChecklistReadsItBack() {
        val driver = start()
        launch(driver)
        assertTrue(driver.tap("Go paperless"))
        driver.waitFor(1000)
        assertTrue(driver.texts().toString(), driver.texts().contains("Statements (monthly/quarterly)"))
        // The agreement opens outside the app: a view intent for the content's link.
        assertTrue(driver.tap("Electronic Delivery Agreement"))
        val agreement = driver.outsideIntents.single()
        assertEquals(Intent.ACTION_VIEW to server.texts["edAgreePdfLink"], agreement.action to agreement.dataString)
        assertFalse(server.paperless())
        assertTrue(driver.tap("Confirm"))
        driver.waitFor(3000)
        assertTrue(server.paperless())
        val texts = driver.texts()
        assertTrue(texts.toString(), texts.contains("You're enrolled in paperless delivery."))
        assertTrue(texts.toString(), texts.contains("Your security is increased. You've completed 4 out of 5 tasks."))
    }

    @Test
    fun aFailedPaperlessUpdateOffersToTryAgainAndTheRetryEnrols() {
        val driver = start()
        launch(driver)
        assertTrue(driver.tap("Go paperless"))
        driver.waitFor(1000)
        server.failUpdateWith = 500
        assertTrue(driver.tap("Confirm"))
        driver.waitFor(3000)
        assertTrue(driver.texts().toString(), driver.texts().contains("We couldn't complete your request"))
        assertFalse(server.paperless())
        server.failUpdateWith = 0
        assertTrue(driver.tap("Try again"))
        driver.waitFor(3000)
        assertTrue(server.paperless())
        assertTrue(driver.texts().toString(), driver.texts().contains("You're enrolled in paperless delivery."))
    }
}
