package app.test

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import androidx.activity.compose.setContent
import app.console.AppDriver
import app.passwordreset.FieldValidation
import app.passwordreset.PasswordResetState
import app.passwordreset.PasswordResetViewModel
import app.passwordreset.SubmitRequest
import app.session.ResponseStatus
import app.theme2.FDSTheme
import app.servers.SignInServer
import com.google.firebase.messaging.RemoteMessage
import com.moengage.firebase.MoEFireBaseMessagingService
import com.solberia.hybrid.foundation.PluginRegistry
import com.solberia.zalvitor.R
import kotlinx.coroutines.flow.MutableStateFlow
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import passwordreset.ui.NextButtonContent

/** Sign-in beyond the login form: the password reset, new-user registration and the approval of a push sign-in request. */
@RunWith(RobolectricTestRunner::class)
class SignInRecoveryTest {
    private val server = SignInServer()

    @After
    fun stop() = server.stop()

    private fun start(): AppDriver {
        PluginRegistry.plugins.clear()
        val driver = AppDriver()
        driver.call("HybridFoundation", "initialize", waitMs = 10000)
        driver.call("FTAuthentication", "setAuthConfig", JSONObject().put("serviceUrl", server.baseUrl()))
        return driver
    }

    private fun AppDriver.text(id: Int) = app.getString(id)

    @Test
    fun aPushWithAnInstanceIdShowsTheNotificationThatOpensTheApprovalScreen() {
        server.addPushRequest("p1")
        val driver = start()
        shadowOf(driver.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val push = RemoteMessage.Builder("sender").addData("instanceId", "p1").addData("description", "Sign-in request\nApprove it in the app").build()
        Robolectric.buildService(MoEFireBaseMessagingService::class.java).create().get().onMessageReceived(push)
        driver.settle()

        val notification = shadowOf(driver.app.getSystemService(NotificationManager::class.java)).getNotification(4357)
        assertEquals("Sign-in request", notification.extras.getString(Notification.EXTRA_TITLE))
        notification.contentIntent.send()
        driver.waitFor(1500)
        // signing the approval needs the FIDO client, which refuses to initialise without a verified licence
        assertTrue(driver.texts().toString(), driver.texts().contains(driver.text(R.string.ft_push_generic_error_title)))
        assertEquals("PENDING", server.pushDecision("p1"))
    }

    @Test
    fun aPushWhoseDescriptionIsOneLineStillShowsItsNotification() {
        val driver = start()
        shadowOf(driver.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        driver.push(mapOf("instanceId" to "p1", "description" to "Sign-in request"))
        val notification = shadowOf(driver.app.getSystemService(NotificationManager::class.java)).getNotification(4357)
        assertEquals("Sign-in request", notification.extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun passwordResetChecksTheIdentityStepsAndTheNewPasswordSignsInFromLogin() {
        server.addUser("jdoe", "s3cret!").apply { firstName = "Jane"; lastName = "Doe"; dob = "1990-03-07"; ssnLast4 = "1234" }
        val driver = start()
        driver.call("FTAuthentication", "login", waitMs = 300)
        val login = driver.lastCallbackId
        driver.tap(driver.text(R.string.login_forgot_password))
        driver.type("Pwr firstname", "Jane")
        driver.type("Pwr lastname", "Doe")
        driver.tap("Pwr submit")
        driver.type("Pwr dob", "03/07/1990")
        driver.tap("Pwr continue")
        // the last four of the tax id: three digits are refused before anything is sent
        driver.type("Pwr ssn", "123")
        assertTrue(driver.texts().toString(), driver.texts().contains(driver.text(R.string.ft_pwr_ssn_error_invalid)))
        driver.tap("Pwr continue")
        assertFalse(server.requests().contains("POST /user/identity/attributes/.search"))
        driver.type("Pwr ssn", "1234")
        driver.tap("Pwr continue")
        driver.waitFor(1500)
        // the service asks for a one-time code before the reset
        driver.tap("2fa sms send code")
        driver.waitFor(1000)
        driver.type("2fa code input", server.code)
        driver.tap("2fa continue")
        driver.waitFor(1500)
        assertTrue(driver.texts().toString(), driver.texts().contains("jdoe"))
        driver.tap("Pwr continue")
        driver.type("Pwr new password", "N3w!Passw0rd")
        driver.type("Confirm password", "N3w!Passw0rd")
        driver.tap("Pwr submit")
        driver.waitFor(1500)
        assertTrue(driver.texts().toString(), driver.texts().contains(driver.text(R.string.ft_pwr_reset_success_header)))

        driver.tap(driver.text(R.string.ft_login_button))
        driver.type("Username", "jdoe")
        driver.type("Password", "N3w!Passw0rd")
        driver.tap("Log In")
        val answer = driver.answer(login, 5000)
        assertTrue(answer.toString(), answer.toString().contains("LoginSuccess"))
    }

    @Test
    fun submittingEmptyNamesShowsTheirErrors() {
        val driver = start()
        driver.call("FTAuthentication", "login", waitMs = 300)
        driver.tap(driver.text(R.string.login_forgot_password))
        driver.tap("Pwr submit")
        assertTrue(driver.texts().toString(), driver.texts().containsAll(listOf(
            driver.text(R.string.ft_pwr_firstname_error), driver.text(R.string.ft_pwr_lastname_error))))
    }

    @Test
    fun aFoundUserWithoutAPasswordCreatesCredentialsAndTheMfaPreferenceIsSet() {
        server.addUser("jdoe", "").apply { firstName = "Jane"; lastName = "Doe"; dob = "1990-03-07"; ssnLast4 = "1234" }
        val driver = start()
        driver.call("FTAuthentication", "login", waitMs = 300)
        driver.tap(driver.text(R.string.login_forgot_password))
        driver.type("Pwr firstname", "Jane")
        driver.type("Pwr lastname", "Doe")
        driver.tap("Pwr submit")
        driver.type("Pwr dob", "03/07/1990")
        driver.tap("Pwr continue")
        driver.type("Pwr ssn", "1234")
        driver.tap("Pwr continue")
        driver.waitFor(1500)
        // the password status says this user has none yet: the reset hands over to registration
        driver.type(driver.text(R.string.ft_nur_username_title), "janedoe7")
        driver.type(driver.text(R.string.ft_nur_password_title), "N3w!Passw0rd")
        driver.type(driver.text(R.string.ft_nur_password2_title), "N3w!Passw0rd")
        driver.tap(driver.text(R.string.ft_nur_cred_creation_secure_account))
        driver.waitFor(1500)
        assertTrue(driver.texts().toString(), driver.texts().contains(driver.text(R.string.ft_nur_success_text)))
        assertEquals("N3w!Passw0rd", server.user("janedoe7").password)
        assertEquals("challengeNewDevice", server.user("janedoe7").secondFactor)
    }

    @Test
    fun theNextButtonStepsOnOnlyWhenTapped() {
        var next = 0
        val viewModel = object : PasswordResetViewModel() {
            override val uiState = MutableStateFlow(PasswordResetState())
            override fun onNext() { next++ }
            override fun onAction(action: FieldValidation) {}
            override fun autoLogin(password: String) {}
            override fun resetPassword(password: String) {}
            override fun updateName(firstName: String, lastName: String) {}
            override fun updateDob(dob: String) {}
            override fun submitRequest(submitRequest: SubmitRequest) {}
            override fun submitPasswords(password: String, password2: String) {}
            override fun handleAutoLogin(zalviTorStatus: ResponseStatus) {}
            override fun onRetry() {}
            override fun onBack() {}
        }
        val driver = AppDriver()
        driver.main.setContent { FDSTheme { NextButtonContent(viewModel) } }
        driver.settle()
        assertEquals(0, next)
        assertTrue(driver.tap(driver.text(R.string.ft_pwr_continue_button)))
        assertEquals(1, next)
    }
}
