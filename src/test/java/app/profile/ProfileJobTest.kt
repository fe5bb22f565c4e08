package app.profile

import app.console.AppDriver
import app.console.NoServiceWorkers
import app.console.RecordingWebView
import app.container.registerInstance
import app.graphql.ApolloSuperGraphConfig
import app.module.PersonalInfoModule
import com.solberia.feature.profile.android.view.activity.ProfileActivity
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.network.NetworkCoreConfig
import com.solberia.network.NetworkFoundation
import com.solberia.network.ServiceProvider
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Job: FTProfilePlugin.setConfig then FTProfilePlugin.launch open ProfileActivity on the personal information
 * tabs, filled from the profile server stand-in; a server failure shows the error page.
 *
 * The page starts the app as it does at start (HybridFoundation.initialize, setContentSource); the test only points
 * the app's service hosts and its supergraph client at the stand-in, which answers plain http.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [RecordingWebView::class, NoServiceWorkers::class])
class ProfileJobTest {
    private val server get() = ProfileStandIn.server

    @After
    fun serverAnswersAgain() {
        server.failWith = 0
    }

    private fun start(): AppDriver {
        val driver = AppDriver()
        assertTrue(driver.call("HybridFoundation", "initialize")!!.getBoolean("success"))
        val container = LoggerSetup.logger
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

    @Test
    fun launchShowsTheErrorPageWhileTheServerFailsAndTheTabsFilledFromItOnRetry() {
        val driver = start()
        assertTrue(driver.call("FTProfilePlugin", "setConfig", JSONObject().put("isRestAPI", true))!!.getBoolean("success"))
        server.failWith = 500
        // Earlier tests of the run may have left a profile in the module's cache; a new session has none.
        PersonalInfoModule.remoteSource.reset()
        PersonalInfoModule.contactRepo.reset()
        assertTrue(driver.call("FTProfilePlugin", "launch")!!.getBoolean("success"))
        driver.waitFor(3000)
        assertTrue(driver.top is ProfileActivity)
        val error = driver.app.getString(com.solberia.feature.profile.android.R.string.fpa_try_again)
        assertTrue(driver.texts().toString(), driver.texts().contains(error))

        server.failWith = 0
        assertTrue(driver.tap(error))
        driver.waitFor(3000)
        val texts = driver.texts()
        assertTrue(texts.toString(), texts.contains("Info you've shared"))
        assertTrue(texts.toString(), texts.contains("Info your employer shared"))
        assertTrue(texts.toString(), texts.contains("Pat Doe"))
        assertTrue(texts.toString(), texts.contains("212-555-0100"))
    }
}
