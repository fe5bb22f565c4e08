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
import app.zalvitor.login.StepUpState
import app.zalvitor.login.StepUpViewModelImpl
import app.session.ResponseStatus
import android.content.ContextWrapper
import com.solberia.pridania.domain.model.OTPValidateRequest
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

/** The challenges a login or a step-up runs, against the sign-in service stand-in. */
class SignInChallengeTest {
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
        val state = { vm.mutableState.value }
        waitFor(state) { it.uiModel is TwoFAUiState.CodeSent }
        assertEquals("5555550100", state().phoneNumberState.selectedPhone.phoneNumber)

        vm.sendOtpRequest(OTPRequestInfo(state().phoneNumberState.selectedPhone), false, TwoFASource.DEFAULT)
        waitFor(state) { it.uiModel is TwoFAUiState.CodeSent }
        assertTrue(server.requests().contains("POST /user/factor/otp/sms/authentication"))

        vm.verifyOtpCode("000000", false, false, TwoFASource.DEFAULT)
        assertEquals(SecurityCodeError.INCORRECTCODE, waitFor(state) { it.otpState.errorCode != SecurityCodeError.NOERRORCODE }.otpState.errorCode)

        vm.verifyOtpCode(server.code, false, false, TwoFASource.DEFAULT)
        assertTrue(waitFor(state) { it.uiModel is TwoFAUiState.Completed }.uiModel is TwoFAUiState.Completed)
    }

    @Test
    fun stepUpAsksForAChallengeUntilTheSessionIsRaised() {
        server.addUser("jdoe", "s3cret!")
        runBlocking { store.bridge.enrollDeviceRequest(EnrollmentRequest("jdoe", "s3cret!")).runSuspend() }
        val vm = StepUpViewModelImpl(getBAPData = { "" })

        vm.startStepUp(ContextWrapper(null), "HIGH")
        assertEquals(StepUpState.StepUp(ResponseStatus.OtpRequired), waitFor({ vm.state.value }) { it is StepUpState.StepUp })

        runBlocking { store.bridge.validateOtpRequest(OTPValidateRequest(securityCode = server.code)).runSuspend() }
        vm.startStepUp(ContextWrapper(null), "HIGH")
        assertEquals(StepUpState.Finish(ResponseStatus.StepUpAuthenticated), waitFor({ vm.state.value }) { it is StepUpState.Finish })
    }
}
