package app.test

import app.pridania.PridaniaDomainConfig
import app.pridania.PridaniaDomainStore
import app.servers.SignInServer
import com.google.gson.Gson
import com.solberia.capacitor.authentication.SignInServices
import com.solberia.pridania.domain.model.EnrollmentRequest
import com.solberia.pridania.domain.model.OTPValidateRequest
import com.solberia.pridania.domain.model.PasswordRequest
import com.solberia.pridania.domain.model.SessionLoginStatus
import com.solberia.pridania.network.models.StatusRequest
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test

/** The sign-in rules the login and its challenges rest on, against the sign-in service stand-in. */
class SignInServiceTest {
    private val server = SignInServer()
    private val repository = PridaniaDomainStore(PridaniaDomainConfig(SignInServices { server.baseUrl() })).bridge

    @After
    fun stop() = server.stop()

    @Test
    fun passwordThenOneTimeCodeOpensTheSession() = runBlocking {
        server.addUser("jdoe", "s3cret!").challenge = "OTP"
        val wrong = repository.enrollDeviceRequest(EnrollmentRequest("jdoe", "nope")).runSuspend()
        assertEquals(SessionLoginStatus.SessionLoginUsernameOrPasswordError, wrong)

        assertEquals(SessionLoginStatus.SessionLoginOTP, repository.enrollDeviceRequest(EnrollmentRequest("jdoe", "s3cret!")).runSuspend())
        val badCode = repository.validateOtpRequest(OTPValidateRequest(securityCode = "000000")).runSuspend()
        assertEquals(1205, badCode.responseBaseInfo?.status?.code)
        val goodCode = repository.validateOtpRequest(OTPValidateRequest(securityCode = server.code)).runSuspend()
        assertEquals(1200, goodCode.responseBaseInfo?.status?.code)
        assertEquals(SessionLoginStatus.SessionSuccess("RtlCust"), repository.loginWithPassword(PasswordRequest(), null, null).runSuspend())
    }

    @Test
    fun aStatusRequestSendsItsIdentifierUnderItsOwnKey() {
        val body = Gson().toJsonTree(StatusRequest(code = 1200, requestIdentifier = "req-1")).asJsonObject
        assertEquals("req-1", body.get("requestIdentifier")?.asString)
    }
}
