package com.solberia.capacitor.authentication

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.CookieManager
import analytics.AnalyticsTrackerHolder
import app.alert.style.Environment
import app.auth.ToggleResolver
import app.auth.ZalviTorApi
import app.biometric.error.checkBiometricStatus
import app.consent.ConsentRequester
import app.container.TypeKey
import app.container.add
import app.logging3.FanOutLogger
import app.session.ResponseStatus
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.pridania.PridaniaDomainStore
import com.solberia.pridania.domain.model.TOTPEnrollmentStatus
import delegates.FTTotpDelegate
import app.webdialog.AuthLauncher
import com.solberia.hybrid.foundation.LoggerSetup
import org.json.JSONObject

/**
 * The work behind the FTAuthentication plugin: each plugin method hands its call to the sign-in
 * module (ZalviTorApi) set up by initialize. Push-authentication messages come here from the
 * application's push listener and from the intents the notification opens.
 */
object AuthenticationPlugin {

    /** The plugin's "FTAuthentication" section of capacitor.config.json, set by configure. */
    private var authConfig: JSONObject = JSONObject()

    /** Toggles sent by the web app through setAuthConfig; read through the ToggleResolver. */
    private var remoteConfig: JSONObject = JSONObject()

    private var zalviTor: ZalviTorApi? = null

    val toggleResolver: ToggleResolver = object : ToggleResolver {
        override fun isFirebaseAvailable(): Boolean = flag("isFirebaseAvailable", true)
        override fun allowTwoStepSilentAuth(): Boolean = flag("allowTwoStepSilentAuth", false)
        override fun isEnabled(): () -> Boolean = { flag("disableTrustedDevice", false) }
        override fun voiceToggle(): () -> Boolean = { flag("voiceOtp", true) }
        override fun voipToggle(): () -> Boolean = { flag("voipOtp", false) }
        override fun repToggle(): () -> Boolean = { flag("repOtp", false) }
        override fun idVerificationToggle(): () -> Boolean = { flag("idVerification", false) }
        override fun isBehavioSecEnabled(): () -> Boolean = { flag("behavioSec", false) }
        override fun allowPendingPush(): () -> Boolean = { flag("allowPendingPush", false) }
        override fun autoEnrollInMfaCheck(): () -> Boolean = { flag("autoEnrollInMfa", false) }
    }

    private fun flag(name: String, default: Boolean): Boolean =
        remoteConfig.optBoolean(name, authConfig.optBoolean(name, default))

    fun configure(activity: Activity, config: JSONObject?) {
        authConfig = config ?: JSONObject()
    }

    fun initialize(activity: Activity) {
        // Consents (e.g. the profile's) ask the sign-in module for a step-up through this requester.
        LoggerSetup.container.add(TypeKey(ConsentRequester::class), onRegistered = {}) { AuthLauncher() }
        // The Security Center's TOTP switch runs through the sign-in module.
        LoggerSetup.container.add(TypeKey(FTTotpDelegate::class), onRegistered = {}) { totpDelegate }
        // The sign-in service is reached at the "serviceUrl" setting (setAuthConfig first), else at its production host.
        zalviTor = zalviTor ?: app.auth.initialize(
            appId = activity.packageName,
            appName = authConfig.optString("appName", ""),
            application = activity.application,
            legalBlurb = null,
            privacyLink = null,
            toggleResolver = toggleResolver,
            env = Environment.Primary,
            appPreferencesDataStore = null,
            appDefaultPreferencesDataStore = null,
            retrofitServiceBuilder = SignInServices { remoteConfig.optString("serviceUrl", authConfig.optString("serviceUrl", SignInServices.productionUrl)) },
            analyticsTracking = AnalyticsTrackerHolder.tracker,
            pridaniaDomainFeature = null,
            zalvitorDaonAuth = null,
            logger = FanOutLogger,
        )
        zalviTor?.updateToggleConfig(toggleResolver)
    }

    fun applyRemoteConfig(config: JSONObject?) {
        remoteConfig = config ?: JSONObject()
        zalviTor?.updateToggleConfig(toggleResolver)
    }

    /** Starts the login flow; its result resolves the plugin call held by ZalviTorServices. */
    fun resetAndStart(activity: Activity) {
        zalviTor?.startLogin(activity, autoBio = true) { response ->
            app.webdialog.ZalviTorServices.onLoginResponse(response)
        }
    }

    /** Step-up (high-risk transaction): answers true once the higher level is reached. */
    fun stepUp(activity: Activity, callback: (Any) -> Unit) {
        val api = zalviTor ?: return callback(false)
        api.startHRTFlow(activity, onSuccess = { callback(true) }, onFailure = { callback(false) })
    }

    /** Biometric enrolment; answers with the flow's outcome. */
    fun enrollBiometric(activity: Activity, callback: (Any) -> Unit) {
        val api = zalviTor ?: return callback(ResponseStatus.AuthenticationFailed)
        api.enrollBiometric(activity) { response -> callback(response) }
    }

    /** Biometric un-enrolment; answers with the flow's outcome. */
    fun unenrollBiometric(activity: Activity, callback: (Any) -> Unit) {
        val api = zalviTor ?: return callback(ResponseStatus.AuthenticationFailed)
        api.unenrollBiometric(activity) { response -> callback(response) }
    }

    /** TOTP: whether it is on (the sign-in service's TOTP status), enrolment and removal. */
    private val totpDelegate = object : FTTotpDelegate {
        override suspend fun isEnabled(): Boolean {
            if (zalviTor == null) return false
            val auth = (FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore).bridge
            return auth.getTotpEnrollmentRequest().runSuspend() == TOTPEnrollmentStatus.TOTPEnrollmentUserIsEnrolled
        }

        override fun enable(context: Context, callback: (Result<Boolean>) -> Unit) {
            val api = zalviTor ?: return callback(Result.success(false))
            api.enrollTotp(context) { response -> callback(Result.success(response == ResponseStatus.Validated)) }
        }

        override fun disable(context: Context, callback: (Result<Boolean>) -> Unit) {
            val api = zalviTor ?: return callback(Result.success(true))
            api.unenrollTotp(context) { response -> callback(Result.success(response != ResponseStatus.UnEnrolled)) }
        }
    }

    fun isBiometricEnrolled(): Boolean = zalviTor?.isFingerprintEnabled() ?: false

    /** What the device offers for biometric sign-in. */
    fun getBiometricSupport(context: Context, callback: (Any) -> Unit) {
        callback(checkBiometricStatus(context))
    }

    /** Logout: the sign-in session lives in the web view's session cookies. */
    fun clearSessionCookies() {
        CookieManager.getInstance().removeSessionCookies(null)
        CookieManager.getInstance().flush()
    }

    /** A push-authentication message: shown as a notification that opens the approval screen. */
    fun showNotification(context: Context, title: String?, description: String?, instanceId: String, appIsForeground: Boolean) {
        zalviTor?.showVeldeNor(context, instanceId, title, description, appIsForeground)
    }

    /** An intent that carries a push-authentication instanceId opens the approval screen. */
    fun handleVeldeNorIntent(intent: Intent?, context: Context) {
        val instanceId = intent?.getStringExtra("instanceId") ?: return
        zalviTor?.showVeldeNor(context, instanceId, null, null, false)
    }

    /** Asks for a step-up before a consent; onSuccess or onFailure runs with the outcome. */
    fun authenticateWithCallbacks(context: Context, onSuccess: () -> Unit, onFailure: () -> Unit) {
        val api = zalviTor ?: return onFailure()
        api.startHRTFlow(context, onSuccess = { onSuccess() }, onFailure = { onFailure() })
    }
}
