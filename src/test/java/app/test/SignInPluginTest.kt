package app.test

import android.content.pm.PackageManager
import android.webkit.CookieManager
import app.console.AppDriver
import app.servers.SignInServer
import com.solberia.hybrid.foundation.PluginRegistry
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The FTAuthentication plugin's status calls, as the web front end makes them. */
@RunWith(RobolectricTestRunner::class)
class SignInPluginTest {

    private fun value(answer: JSONObject?): String = answer!!.optJSONObject("data")?.getString("value") ?: answer.toString()

    @Test
    fun statusCallsAnswerAndLogoutClearsTheSessionCookies() {
        // plugins of an earlier test's bridge in this runtime stay registered
        PluginRegistry.plugins.clear()
        val driver = AppDriver()
        assertEquals("{\"success\":true}", value(driver.call("FTAuthentication", "setAuthConfig", JSONObject().put("allowTwoStepSilentAuth", true))))
        assertEquals("false", value(driver.call("FTAuthentication", "isBioEnrolled")))
        shadowOf(driver.app.packageManager).setSystemFeature(PackageManager.FEATURE_FACE, true)
        assertEquals("SUPPORT_VERIFIED_FINGERPRINT_AND_FACE", value(driver.call("FTAuthentication", "authententicationtype")))

        val cookies = CookieManager.getInstance()
        cookies.setCookie("https://example.test", "SESSION=abc")
        // logout answers once the cookies are cleared
        assertTrue(driver.call("FTAuthentication", "logout")!!.getBoolean("success"))
        val left = cookies.getCookie("https://example.test") ?: ""
        assertFalse(left, left.contains("SESSION"))
    }

    @Test
    fun loginSendsTheCredentialsToTheServiceAndAWrongPasswordShowsItsMessage() {
        PluginRegistry.plugins.clear()
        val server = SignInServer()
        server.addUser("jdoe", "s3cret!")
        val driver = AppDriver()
        // the page starts the foundation first, which sets every plugin up
        driver.call("HybridFoundation", "initialize", waitMs = 10000)
        driver.call("FTAuthentication", "setAuthConfig", JSONObject().put("serviceUrl", server.baseUrl()))
        // the login call is answered when the login flow ends; a form left by Back answers as cancelled
        assertNull(driver.call("FTAuthentication", "login", waitMs = 300))
        driver.back()
        assertEquals("Cancelled", value(driver.answer(driver.lastCallbackId, 3000)))
        assertNull(driver.call("FTAuthentication", "login", waitMs = 300))
        val login = driver.lastCallbackId
        // with a field empty the form sends nothing
        driver.type("Username", "jdoe")
        driver.tap("Log In")
        assertTrue(server.requests().toString(), server.requests().isEmpty())
        driver.type("Password", "wrong")
        driver.tap("Log In")
        driver.waitFor(1500)
        assertTrue(driver.texts().toString(), driver.texts().contains("The username or password you entered is incorrect."))

        driver.type("Password", "s3cret!")
        driver.tap("Log In")
        val answer = driver.answer(login, 5000)
        server.stop()
        assertEquals(answer.toString(), "LoginSuccess", value(answer))
    }

    @Test
    fun loginFollowedByAnSmsCodeChallengeRefusesAWrongCode() {
        val (server, driver, login) = atTheCode("jdoe", "OTP")
        assertTrue(driver.texts().toString(), driver.texts().contains("5555550100"))
        driver.tap("2fa sms send code")
        driver.waitFor(1500)
        driver.tap("Trusted device")
        driver.type("2fa code input", "000000")
        driver.tap("2fa continue")
        driver.waitFor(1500)
        assertTrue(driver.texts().toString(), driver.texts().contains("Invalid code error"))

        driver.type("2fa code input", server.code)
        driver.tap("2fa continue")
        driver.waitFor(1500)
        val answer = driver.answer(login, 5000)
        server.stop()
        assertEquals(answer.toString(), "LoginSuccess", value(answer))
        assertTrue(server.requests().toString(), server.requests().contains("POST /user/identity/preferences/trustedDevice"))
    }

    @Test
    fun stepUpAsksForACodeAndReportsTheRaisedLevel() {
        PluginRegistry.plugins.clear()
        val server = SignInServer()
        server.addUser("jdoe", "s3cret!")
        val driver = AppDriver()
        driver.call("HybridFoundation", "initialize", waitMs = 10000)
        driver.call("FTAuthentication", "setAuthConfig", JSONObject().put("serviceUrl", server.baseUrl()))
        // without a session the service refuses the update, and the step-up reports failure
        assertEquals("false", value(driver.call("FTAuthentication", "check2FA", waitMs = 15000)))
        val login = driver.logIn("jdoe")
        driver.answer(login, 5000)

        // check2FA is the page's step-up before a high-risk transaction
        assertNull(driver.call("FTAuthentication", "check2FA", waitMs = 1500))
        val stepUp = driver.lastCallbackId
        assertTrue(server.requests().toString(), server.requests().contains("POST /user/session/update"))
        driver.tap("2fa voice send code")
        driver.waitFor(1500)
        driver.type("2fa code input", server.code)
        driver.tap("2fa continue")
        driver.waitFor(1500)
        val answer = driver.answer(stepUp, 5000)
        server.stop()
        assertEquals("true", value(answer))
    }

    @Test
    fun loginFollowedByATotpOrAnSvipCodeCompletes() {
        PluginRegistry.plugins.clear()
        val server = SignInServer()
        server.addUser("tina", "s3cret!").challenge = "TOTPAUTHN"
        server.addUser("sam", "s3cret!").challenge = "TOTPSVIP"
        val driver = AppDriver()
        driver.call("HybridFoundation", "initialize", waitMs = 10000)
        driver.call("FTAuthentication", "setAuthConfig", JSONObject().put("serviceUrl", server.baseUrl()))
        for ((user, field, button) in listOf(Triple("tina", "Totp text box", "Validate code"), Triple("sam", "2fa code input", "Svip continue"))) {
            val login = driver.logIn(user)
            driver.waitFor(1500)
            if (user == "sam") {
                // a wrong SVIP code shows its error; the right one typed after it goes to the service
                driver.type(field, "000000")
                driver.tap(button)
                driver.waitFor(1500)
                assertTrue(driver.texts().toString(), "Invalid code error" in driver.texts())
            }
            // key by key, as a keyboard sends it
            server.code.indices.forEach { driver.type(field, server.code.take(it + 1)) }
            driver.tap(button)
            driver.waitFor(1500)
            assertEquals(user, "LoginSuccess", value(driver.answer(login, 5000)))
        }
        server.stop()
    }

    @Test
    fun anSvipCodeTheServiceAnswersWithTheNudgeShowsItsInformationScreen() {
        val (server, driver, login) = atTheCode("sam", "TOTPSVIP")
        // the service answers the code with its nudge
        server.user("sam").svipNudge = true
        driver.type("2fa code input", server.code)
        driver.tap("Svip continue")
        driver.waitFor(1500)
        val texts = driver.texts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Svip nudge", "Svip warning message", "Svip nudge totp")))
        // "later" ends the flow with the code accepted
        driver.tap("Svip nudge cancel")
        driver.waitFor(1500)
        assertEquals("LoginSuccess", value(driver.answer(login, 5000)))
        server.stop()
    }

    @Test
    fun anSvipStatusLookupThatFailsShowsTheRetryError() {
        val (server, driver) = atTheCode("sam", "TOTPSVIP")
        // the service goes away before the code is sent, so the status lookup throws
        server.stop()
        driver.type("2fa code input", server.code)
        driver.tap("Svip continue")
        driver.waitFor(1500)
        assertTrue(driver.texts().toString(), "Unknown error" in driver.texts())
    }

    @Test
    fun anSvipStatusWithoutACredentialShowsTheRetryError() {
        val (server, driver) = atTheCode("sam", "TOTPSVIP")
        // the service lists no SVIP credential for the user any more
        server.user("sam").challenge = ""
        driver.type("2fa code input", server.code)
        driver.tap("Svip continue")
        driver.waitFor(1500)
        assertTrue(driver.texts().toString(), "Unknown error" in driver.texts())
        server.stop()
    }

    /** Signs [user] in up to the code screen of [challenge]; gives the server, the driver and the id of the login call. */
    private fun atTheCode(user: String, challenge: String): Triple<SignInServer, AppDriver, String> {
        PluginRegistry.plugins.clear()
        val server = SignInServer()
        server.addUser(user, "s3cret!").challenge = challenge
        val driver = AppDriver()
        driver.call("HybridFoundation", "initialize", waitMs = 10000)
        driver.call("FTAuthentication", "setAuthConfig", JSONObject().put("serviceUrl", server.baseUrl()))
        val login = driver.logIn(user)
        driver.waitFor(1500)
        return Triple(server, driver, login)
    }
}
