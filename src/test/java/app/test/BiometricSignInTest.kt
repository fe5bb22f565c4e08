package app.test

import android.content.Context
import android.content.pm.Signature
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.analytics3.AnalyticsEvent
import app.analytics3.AnalyticsTracker
import app.auth.daon.AuthRepositoryViewModel
import app.biometric.error.BiometricAvailability
import app.biometric.error.BiometricErrorCode
import app.brand.TmxDetails
import app.core.mvi.FeatureRegistry
import app.logging2.CrashLogger
import app.logging2.LogLevel
import app.logging3.FanOutLogger
import app.pridania.PridaniaDomainConfig
import app.pridania.PridaniaDomainStore
import app.preferences.StringPreferences
import app.servers.SignInServer
import auth.FingerprintRemoteSource
import auth.TokenTypeStore
import auth2.BiometricCommService
import authentication.AuthManager
import authentication.AuthenticationConfig
import authentication.ClearResult
import authentication.EnrollmentResult
import authentication.VeldeNorModel
import com.qualevik.fido.client.sdk.Fido
import com.qualevik.fido.client.sdk.ServerCommResult
import com.qualevik.fidosdklib.SdkResources
import com.solberia.capacitor.authentication.SignInServices
import com.solberia.ftauthdaon.network.FingerprintService
import com.solberia.pridania.domain.model.EnrollmentRequest
import com.solberia.pridania.domain.model.PushStatus
import com.solberia.pridania.domain.model.VeldeNorConfirmDomainRequest
import java.io.File
import java.security.KeyStore
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import push.auth.VeldeNorUiModel
import push.auth.VeldeNorViewModelImpl
import transaction.model.AuthStep

/**
 * Biometric sign-in: the FIDO client refuses to initialise (its licence cannot be verified), so
 * enrolment, removal, login and push approval stop there; behind that check, the app's FIDO comm service runs
 * each server step against the sign-in service stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class BiometricSignInTest {
    private val server = SignInServer()
    private val user = server.addUser("jdoe", "s3cret!")
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val services = SignInServices { server.baseUrl() }
    private val preferences = object : StringPreferences {
        val values = HashMap<String, String>()
        override fun getString(key: String, defaultValue: String) = values[key] ?: defaultValue
        override fun putString(key: String, value: String) { values[key] = value }
    }
    private val authManager = AuthManager(
        AuthenticationConfig(
            context = context,
            retrofitServiceBuilder = services,
            preferences = preferences,
            appName = "app",
            scope = null,
            pushAuthenticate = { VeldeNorModel("", "", null) },
            analyticsTracking = object : AnalyticsTracker { override fun track(analyticsEvent: AnalyticsEvent) {} },
            logger = FanOutLogger,
        )
    )
    private val repository = FingerprintRemoteSource(services.createService(FingerprintService::class.java), emptyMap(), TokenTypeStore(preferences)) { "" }
    private val commService = BiometricCommService(AuthRepositoryViewModel(repository, authManager), { VeldeNorModel("", "", null) }, preferences, FanOutLogger)
    private val results = LinkedBlockingQueue<ServerCommResult>()
    private val recorded = mutableListOf<Throwable>()

    private val store = PridaniaDomainStore(PridaniaDomainConfig(services))

    init {
        // the facet id the FIDO client computes is a hash of the app's signing certificate: any certificate will do
        val certificates = KeyStore.getInstance(KeyStore.getDefaultType())
        File(System.getProperty("java.home"), "lib/security/cacerts").inputStream().use { certificates.load(it, null) }
        val certificate = certificates.getCertificate(certificates.aliases().nextElement()).encoded
        shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName).signatures = arrayOf(Signature(certificate))
        FanOutLogger.addLogger(object : CrashLogger {
            override fun recordException(throwable: Throwable, keys: Map<String, String>) { recorded += throwable }
            override fun recordException(e: Throwable) { recorded += e }
            override fun leaveBreadcrumb(clazz: Class<*>, breadcrumb: String) {}
            override fun logBreadcrumbWithLevel(clazz: Class<*>, breadcrumb: String, level: LogLevel) {}
        })
        FeatureRegistry.register(AuthManager::class.java.name) { authManager }
        runBlocking { store.bridge.enrollDeviceRequest(EnrollmentRequest("jdoe", "s3cret!")).runSuspend() }
    }

    @After
    fun stop() = server.stop()

    private fun next(): ServerCommResult {
        val end = System.currentTimeMillis() + 5000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            results.poll(20, TimeUnit.MILLISECONDS)?.let { return it }
        }
        throw AssertionError("no answer from the comm service")
    }

    private fun uafResponse(op: String) =
        """[{"header":{"upv":{"major":1,"minor":0},"op":"$op","appID":""},"fcParams":"e30","assertions":[{"assertionScheme":"UAFV1TLV","assertion":"AAA"}]}]"""

    @Test
    fun enrolmentStopsAtTheLicenceCheckAndItsServerStepsRecordTheAuthenticator() {
        val enrolment = runBlocking { authManager.sessionHolder.enrollBiometric(BiometricAvailability.SUPPORT_VERIFIED_FINGERPRINT, TmxDetails()) }
        assertEquals(EnrollmentResult.EnrollmentError, enrolment)
        val refusal = context.getString(SdkResources.string.uaf_error_license_not_verified)
        assertTrue(recorded.any { it.message.orEmpty().contains(refusal) })
        assertFalse(Fido.getInstance(context).isInitialised)

        commService.serviceRequestRegistrationWithUsername(null) { results.put(it) }
        val request = next()
        assertNull(request.errorInfo)
        assertTrue(request.response, request.response.contains("\"op\":\"Reg\""))

        commService.serviceRegister(uafResponse("Reg")) { results.put(it) }
        assertEquals(1200, next().responseCode.toInt())
        assertEquals(1, user.authenticators.size)
    }

    @Test
    fun removalListsAndArchivesTheAuthenticatorsBehindTheLicenceCheck() {
        assertEquals(ClearResult.ErrorClear, runBlocking { authManager.sessionHolder.clearFingerprintAuthenticators() })

        user.authenticators.add("a1")
        assertEquals(listOf("a1"), runBlocking { repository.getAuthenticators() }.authenticators.map { it.id })
        commService.serviceRequestDeregistration("a1") { results.put(it) }
        assertTrue(next().response.contains("\"op\":\"Dereg\""))
        assertTrue(user.authenticators.isEmpty())
    }

    @Test
    fun loginRequestAndConfirmationReachTheServerAndABlockedUserIsTold() {
        commService.serviceRequestAuthenticationWithParams(null) { results.put(it) }
        assertTrue(next().response.contains("\"op\":\"Auth\""))
        commService.serviceAuthenticate(null, uafResponse("Auth"), null) { results.put(it) }
        assertEquals(1200, next().responseCode.toInt())

        user.blocked = true
        commService.serviceRequestAuthenticationWithParams(null) { results.put(it) }
        assertEquals(BiometricErrorCode.USER_BLOCKED.errorCode, next().errorInfo.code)
    }

    @Test
    fun pushApprovalMeetsTheLicenceCheckAndADeclineReachesTheServer() {
        server.addPushRequest("p1")
        val viewModel = VeldeNorViewModelImpl(store.bridge, authManager.sessionHolder)
        val uiModel = { shadowOf(Looper.getMainLooper()).idle(); viewModel.observeState().value.uiModel }

        // approving needs the FIDO client's signature, and the client does not initialise
        viewModel.loadInstance("p1")
        val end = System.currentTimeMillis() + 5000
        while (uiModel() == VeldeNorUiModel.Started && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(VeldeNorUiModel.Initial, uiModel())

        viewModel.postDecision(true, VeldeNorConfirmDomainRequest(null, "p1", "", PushStatus.COMPLETED_SUCCESSFUL))
        while (server.pushDecision("p1") == "PENDING" && System.currentTimeMillis() < end + 5000) Thread.sleep(20)
        assertEquals("DECLINED", server.pushDecision("p1"))
        assertEquals(VeldeNorUiModel.PostDeclined(AuthStep.LOGIN), uiModel())
    }
}
