package app.test

import analytics.SecurityCodeError
import app.auth.AppComponent
import app.core.mvi.FeatureRegistry
import app.logging3.FanOutLogger
import app.pridania.PridaniaDomainConfig
import app.pridania.PridaniaDomainStore
import app.servers.SignInServer
import app.twofa.OTPRequestInfo
import app.twofa.TwoFAUiState
import app.twofa.TwoFaViewModel
import app.twofa.challenge.TwoFASource
import com.solberia.capacitor.authentication.AuthenticationPlugin
import com.solberia.capacitor.authentication.SignInServices
import com.solberia.pridania.domain.model.EnrollmentRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The one-time-code challenge of a login: choose a number, send, a wrong code, the right code. */
class TwoFactorTest {
    private val server = SignInServer()
    private val store = PridaniaDomainStore(PridaniaDomainConfig(SignInServices { server.baseUrl() }))

    init {
        Dispatchers.setMain(Dispatchers.Unconfined)
        FeatureRegistry.register(PridaniaDomainStore::class.java.name) { store }
        FeatureRegistry.register(AppComponent::class.java.name) { AppComponent(AuthenticationPlugin.toggleResolver, FanOutLogger) }
    }

    @After
    fun stop() {
        server.stop()
        Dispatchers.resetMain()
    }

    private fun <T> waitFor(read: () -> T, done: (T) -> Boolean): T {
        val end = System.currentTimeMillis() + 5000
        while (!done(read()) && System.currentTimeMillis() < end) Thread.sleep(20)
        return read()
    }

    @Test
    fun aWrongCodeIsRefusedAndTheRightOneCompletes() {
        server.addUser("jdoe", "s3cret!").challenge = "OTP"
        runBlocking { store.bridge.enrollDeviceRequest(EnrollmentRequest("jdoe", "s3cret!")).runSuspend() }
        val vm = TwoFaViewModel(ioDispatcher = Dispatchers.IO, getBAPData = { "" }, isTrustedDeviceToggleOn = { false })

        vm.startTwoFA(TwoFASource.DEFAULT)
        waitFor({ vm.uiStateFlow.value }) { it is TwoFAUiState.CodeSent }
        assertEquals("5555550100", vm.selectedPhoneFlow.value.phoneNumber)

        vm.sendOtpRequest(OTPRequestInfo(vm.selectedPhoneFlow.value), false, TwoFASource.DEFAULT)
        waitFor({ server.requests() }) { it.contains("POST /user/factor/otp/sms/authentication") }
        waitFor({ vm.uiStateFlow.value }) { it is TwoFAUiState.CodeSent }

        vm.verifyOtpCode("000000", false, false, TwoFASource.DEFAULT)
        assertEquals(SecurityCodeError.INCORRECTCODE, waitFor({ vm.errorCodeFlow.value }) { it != SecurityCodeError.NOERRORCODE })

        vm.verifyOtpCode(server.code, false, false, TwoFASource.DEFAULT)
        assertTrue(waitFor({ vm.uiStateFlow.value }) { it is TwoFAUiState.Completed } is TwoFAUiState.Completed)
    }
}
