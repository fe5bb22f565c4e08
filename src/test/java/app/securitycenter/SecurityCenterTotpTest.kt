package app.securitycenter

import app.biometric.enroll.AuthErrorCode
import app.console.AppDriver
import app.container.registerInstance
import app.graphql.ApolloSuperGraphConfig
import app.servers.SignInServer
import app.test.logIn
import app.totp.TotpEffect
import app.totp.TotpEnrollmentViewModelImpl
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.network.NetworkCoreConfig
import com.solberia.network.NetworkFoundation
import com.solberia.network.ServiceProvider
import okhttp3.OkHttpClient
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job: the Security Center's two-step login by authenticator app (TOTP) shows whether it is on, as the sign-in
 * service reports it for the signed-in user.
 */
@RunWith(RobolectricTestRunner::class)
class SecurityCenterTotpTest {
    private val server get() = SecurityCenterStandIn.server

    @Test
    fun totpPageShowsWhetherTotpIsOn() {
        val signIn = SignInServer()
        signIn.addUser("jdoe", "s3cret!").totp = true
        val driver = signInAndOpen(signIn)
        assertTrue(driver.texts().toString(), driver.tap("Authenticator app"))
        driver.waitFor(2000)
        driver.back()
        driver.waitFor(2000)
        val texts = driver.texts()
        assertTrue(texts.toString(), texts[texts.indexOf("Authenticator app") + 1] == "On")
        // The biometric switch comes in through its toggle ("Android-FT-SC-Biometrics" off).
        assertTrue(texts.toString(), texts.contains("Biometric login"))
        assertTrue(signIn.requests().contains("GET /user/factor/totp/status"))
        signIn.stop()
    }

    /** Turning the switch on shows the secret and takes the app's six-digit code (a wrong one is refused with its message). */
    @Test
    fun enrolTotp() {
        val signIn = SignInServer()
        signIn.addUser("jdoe", "s3cret!").phone = ""
        val driver = signInAndOpen(signIn)
        assertTrue(driver.tap("Authenticator app"))
        driver.waitFor(2000)
        assertTrue(driver.texts().toString(), driver.tap("Authenticator app"))
        driver.waitFor(3000)
        assertTrue(driver.texts().toString(), driver.texts().any { it.startsWith("GEZD GNBV") })
        driver.tap("Totp next")
        driver.type("Totp text box", "000000")
        driver.tap("Validate code")
        driver.waitFor(2000)
        assertTrue(driver.texts().toString(), driver.texts().contains("Invalid code error"))
        driver.type("Totp text box", "1")
        driver.type("Totp text box", signIn.code)
        driver.tap("Validate code")
        driver.waitFor(3000)
        while (driver.tap("Totp setup complete done")) driver.waitFor(2000)
        driver.back()
        driver.waitFor(2000)
        val texts = driver.texts()
        assertTrue(texts.toString(), texts[texts.indexOf("Authenticator app") + 1] == "On")
        signIn.stop()
    }

    /** Turning the switch on while the sign-in service cannot be reached ends on the error screen, not a spinner. */
    @Test
    fun enrolTotpWithTheServiceDown() {
        val signIn = SignInServer()
        signIn.addUser("jdoe", "s3cret!")
        val driver = signInAndOpen(signIn)
        assertTrue(driver.tap("Authenticator app"))
        driver.waitFor(2000)
        signIn.stop()
        assertTrue(driver.texts().toString(), driver.tap("Authenticator app"))
        driver.waitFor(5000)
        assertTrue(driver.texts().toString(), driver.texts().contains("Unknown error"))
    }

    /** Turning the switch off asks first; Disconnect removes TOTP at the sign-in service and the page reads Off back. */
    @Test
    fun removeTotp() {
        val signIn = SignInServer()
        val user = signIn.addUser("jdoe", "s3cret!").apply { totp = true; phone = "" }
        val driver = signInAndOpen(signIn)
        assertTrue(driver.tap("Authenticator app"))
        driver.waitFor(2000)
        assertTrue(driver.texts().toString(), driver.tap("Authenticator app"))
        // The dialog's title also holds "Disconnect": the tap takes the button.
        assertTrue(driver.tap("Disconnect"))
        driver.waitFor(5000)
        assertTrue(signIn.requests().toString(), signIn.requests().contains("DELETE /user/factor/totp/enrollment") && !user.totp)
        assertTrue(driver.texts().toString(), driver.texts().contains("The authenticator app is disconnected."))
        assertTrue(driver.tap("Done"))
        driver.back()
        driver.waitFor(2000)
        val texts = driver.texts()
        assertTrue(texts.toString(), texts[texts.indexOf("Authenticator app") + 1] == "Off")
        signIn.stop()
    }

    /** A status check whose request throws (here the sensor data) ends on the error screen, not on the spinner. */
    @Test
    fun statusCheckThatThrowsShowsTheError() {
        val signIn = SignInServer()
        signIn.addUser("jdoe", "s3cret!")
        val driver = signInAndOpen(signIn)
        val vm = TotpEnrollmentViewModelImpl(getBAPData = { throw IllegalStateException("no sensor data") })
        vm.onAction("TOTP_STATUS")
        driver.waitFor(2000)
        assertEquals(TotpEffect.Error(AuthErrorCode.UNKNOWN_ERROR), vm.uiState.value.uiModel)
        signIn.stop()
    }

    private fun signInAndOpen(signIn: SignInServer): AppDriver {
        val driver = AppDriver()
        assertTrue(driver.call("HybridFoundation", "initialize", waitMs = 10000)!!.getBoolean("success"))
        LoggerSetup.container.registerInstance(ApolloSuperGraphConfig::class) {
            ApolloSuperGraphConfig(
                appId = "AP1", appVersion = "1.0", okHttpClient = OkHttpClient(), environmentGetter = { "xq1" },
                replaceResourceHostnameInUrl = { url, _, _ -> server.baseUrl() + "/" + url.substringAfter("###").substringAfter('/') },
            )
        }
        LoggerSetup.container.registerInstance(ServiceProvider::class) {
            NetworkFoundation(
                NetworkCoreConfig(
                    appId = "AP1", appName = "NetBenefits", appVersion = "1.0", okHttpClient = OkHttpClient(),
                    environmentGetter = { "xqa" }, isLoggedIn = { true },
                    overrideUrlInterceptor = { url, _ -> server.baseUrl() + "/" + url.substringAfter("https://").substringAfter('/') },
                )
            )
        }
        driver.call("HybridFoundation", "setContentSource", JSONObject().put("restApi", true))
        driver.call("FTAuthentication", "setAuthConfig", JSONObject().put("serviceUrl", signIn.baseUrl()))
        val login = driver.logIn("jdoe")
        assertTrue(driver.answer(login, 5000).toString().contains("LoginSuccess"))

        driver.call("FTSecurityCenter", "setConfig", JSONObject().put("isRestAPI", true))
        driver.call("FTSecurityCenter", "launch")
        driver.waitFor(3000)
        return driver
    }
}
