package app.test

import app.console.AppDriver
import app.logging2.CrashLogger
import app.logging2.LogLevel
import app.logging3.FanOutLogger
import app.servers.SignInServer
import com.solberia.hybrid.foundation.PluginRegistry
import org.json.JSONObject
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Biometric enrolment and removal from the page: the sign-in module's biometric screen runs the
 * session step-up, then the FIDO client, which refuses to initialise (its licence cannot be verified).
 */
@RunWith(RobolectricTestRunner::class)
class BiometricEnrolmentTest {

    @Test
    fun enrolAndRemovalStopAtTheLicenceRefusal() {
        PluginRegistry.plugins.clear()
        val server = SignInServer()
        server.addUser("jdoe", "s3cret!")
        val recorded = mutableListOf<String>()
        FanOutLogger.addLogger(object : CrashLogger {
            override fun recordException(throwable: Throwable, keys: Map<String, String>) { recorded += throwable.message.toString() }
            override fun recordException(e: Throwable) { recorded += e.message.toString() }
            override fun leaveBreadcrumb(clazz: Class<*>, breadcrumb: String) {}
            override fun logBreadcrumbWithLevel(clazz: Class<*>, breadcrumb: String, level: LogLevel) {}
        })
        // the app is signed and the device has a fingerprint sensor, as AppDriver installs it
        val driver = AppDriver()
        driver.call("HybridFoundation", "initialize", waitMs = 10000)
        driver.call("FTAuthentication", "setAuthConfig", JSONObject().put("serviceUrl", server.baseUrl()))
        val login = driver.logIn("jdoe")
        driver.answer(login, 5000)

        // enrolment: the session is raised by a code, then the FIDO client's initialisation is refused
        assertNull(driver.call("FTAuthentication", "enroll", waitMs = 300))
        val enroll = driver.lastCallbackId
        driver.waitFor(1500)
        driver.tap("2fa sms send code")
        driver.waitFor(1500)
        driver.type("2fa code input", server.code)
        driver.tap("2fa continue")
        driver.waitFor(2000)
        assertTrue(driver.texts().toString(), driver.texts().contains("Bio error failure"))
        assertTrue(recorded.toString(), recorded.contains("[Error initializing DAON SDK Enroll]"))
        driver.tap("Okay")
        val answer = driver.answer(enroll, 5000)
        assertTrue(answer.toString(), answer.toString().contains("BiometricFailure"))

        // removal: the authenticators cannot be cleared without the SDK
        assertNull(driver.call("FTAuthentication", "unenroll", waitMs = 300))
        val unenroll = driver.lastCallbackId
        driver.waitFor(2000)
        server.stop()
        assertTrue(driver.texts().toString(), driver.texts().contains("Unknown error"))
        assertTrue(recorded.toString(), recorded.contains("[Error initializing DAON SDK Clear FingerPrint]"))
        // left by its back arrow, the removal answers as cancelled
        driver.tap("Back")
        assertTrue(driver.answer(unenroll, 3000).toString().contains("Cancelled"))
    }
}
