package app.auth

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import analytics.ZalviTorError
import analytics.observeBoolean
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import app.alert.style.Environment
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.endpoint.ServiceHost
import app.zalvitor.support.BapDataProvider
import app.zalvitor.support.PushNotifications
import app.logging2.AppLogger
import app.security2.SecurityBridge
import app.session.ResponseStatus
import authentication.AuthManager
import security.prefs.appContext
import security.prefs.biometricState
import com.solberia.zalvitor.core.view.LoginActivity
import com.tortazo.threatmetrix.TMXConfig
import com.tortazo.threatmetrix.TMXProfiling
import com.tortazo.threatmetrix.tmxprofilingconnections.TMXProfilingConnections
import java.io.IOException
import java.security.GeneralSecurityException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Every flow starts LoginActivity with "ScreenType" and optional "ActionType" extras and then
 * stores one response handler. Responses come back through dispatchResponse.
 */
internal class ZalviTorManager() : ZalviTorApi {

  /**
   * Holds only one handler. Starting any flow replaces the previous handler, so an earlier caller
   * whose flow is still open is not notified.
   */
  private var responseHandler: (suspend (ResponseStatus) -> Unit)? = null

  private val logger: AppLogger =
    FeatureRegistry
      .get<AppComponent>(nameOf(AppComponent::class.java))
      .zalviTorConfig()
      .logger()

  internal suspend fun dispatchResponse(data: ResponseStatus) {
    // Does nothing before a flow registers a handler. The handler is cleared before it is called,
    // so a flow answers its caller once.
    responseHandler.also { responseHandler = null }?.invoke(data)
  }

  /**
   * Lazy caches a null result as well, so a failed creation is not retried while this instance
   * lives. Callers must handle null.
   */
  private val encryptedPrefs: SharedPreferences? by lazy {
    try {
      EncryptedSharedPreferences.create(
        appContext,
        getPrefsName(),
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
      )
    } catch (se: GeneralSecurityException) {
      logger.recordException(
        se,
        mapOf(
          "errorCode" to "ENCRYPTED_PREFS_SECURITY_ERROR",
          "logLevel" to "ERROR",
        ),
      )
      // On a key or crypto failure, the stored file is deleted so a later instance can start
      // empty. Any values stored in it are lost.
      appContext.deleteSharedPreferences(getPrefsName())
      null
    } catch (ioe: IOException) {
      // Only messages containing "protocol", "parse" or "corrupt" (any case) count as a damaged
      // file. A null message gives false, and the file is kept.
      val shouldClear =
        ioe.message?.contains("Protocol", ignoreCase = true) == true ||
          ioe.message?.contains("parse", ignoreCase = true) == true ||
          ioe.message?.contains("corrupt", ignoreCase = true) == true
      logger.recordException(
        ioe,
        mapOf(
          "errorCode" to "ENCRYPTED_PREFS_IO_ERROR",
          "logLevel" to "ERROR",
        ),
      )
      if (shouldClear) {
        appContext.deleteSharedPreferences(getPrefsName())
      }
      null
    } catch (e: Exception) {
      // Other failures leave the file in place.
      logger.recordException(
        e,
        mapOf(
          "errorCode" to "ENCRYPTED_PREFS_UNEXPECTED_ERROR",
          "logLevel" to "ERROR",
        ),
      )
      null
    }
  }

  /**
   * Utility to launch a login UI activity, basically the
   * app's default login form allowing the user to enter their
   * credentials.
   * @param context a context object
   * @param autoBio whether to start the biometric prompt automatically
   */
  private fun launchDefaultLogin(context: Context, autoBio: Boolean) {
    val intent = Intent(context, LoginActivity::class.java).apply {
      putExtra("ScreenType", "DEFAULT")
      putExtra("AutoBio", autoBio)
    }
    context.startActivity(intent)
  }

  /**
   * Utility to launch the Biometric Enrollment Screen.
   * @param context a context object
   */
  private fun launchBioEnroll(context: Context) {
    val intent = Intent(context, LoginActivity::class.java).apply {
      putExtra("ScreenType", "BIO_BASE")
      putExtra("ActionType", "BIO_ENROLL")
    }
    context.startActivity(intent)
  }

  /**
   * Utility to launch the Biometric UnEnrollment Screen.
   * @param context a context object
   */
  private fun launchBioUnenroll(context: Context) {
    val intent = Intent(context, LoginActivity::class.java).apply {
      putExtra("ScreenType", "BIO_BASE")
      putExtra("ActionType", "BIO_UN_ENROLL")
    }
    context.startActivity(intent)
  }

  /**
   * Launch the Step-Up High-Risk Transaction flow.
   * @param context a context object
   * @param stepUpLoa the required level of assurance (e.g., "HIGH")
   */
  private fun launchStepUpHrt(context: Context, stepUpLoa: String) {
    val intent = Intent(context, LoginActivity::class.java).apply {
      putExtra("ScreenType", "HRT")
      putExtra("ActionType", "TWOFA_HRT")
      putExtra("StepUpLoa", stepUpLoa)
    }
    context.startActivity(intent)
  }

  /**
   * Launch the TOTP Enrollment Screen allowing the user to enroll in TOTP.
   *
   * @param context a context object
   */
  private fun launchTotpEnroll(context: Context) {
    val intent = Intent(context, LoginActivity::class.java).apply {
      putExtra("ScreenType", "TOTP")
      putExtra("ActionType", "TOTP_ENROLL")
    }
    context.startActivity(intent)
  }

  /**
   * Launch the TOTP UnEnrollment Screen allowing the user to unenroll from TOTP.
   *
   * @param context a context object
   */
  private fun launchTotpUnenroll(context: Context) {
    val intent = Intent(context, LoginActivity::class.java).apply {
      putExtra("ScreenType", "TOTP")
      putExtra("ActionType", "TOTP_UN_ENROLL")
    }
    context.startActivity(intent)
  }

  internal val bapDataProvider: BapDataProvider by lazy {
    createBapDataProvider()
  }

  private fun createBapDataProvider(): BapDataProvider {
    return BapDataProvider()
  }

  private val masterKey: MasterKey by lazy {
    buildMasterKey()
  }

  private fun buildMasterKey(): MasterKey {
    return MasterKey.Builder(appContext)
      .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
      .build()
  }

  private fun getPrefsName(): String {
    return appContext.packageName + "_preferences"
  }

  override fun isSupported(): Boolean {
    return biometricState.isBiometricLoginAvailable()
  }

  override fun startLogin(
    context: Context,
    autoBio: Boolean,
    onResponse: suspend (ResponseStatus) -> Unit,
  ) {
    launchDefaultLogin(context, autoBio)
    // The handler is set only after startActivity returns. If the launch throws, the previous
    // handler stays registered.
    responseHandler = onResponse
  }

  override fun enrollBiometric(
    context: Context,
    onResponse: suspend (ResponseStatus) -> Unit,
  ) {
    launchBioEnroll(context)
    responseHandler = onResponse
  }

  override fun unenrollBiometric(
    context: Context,
    onResponse: suspend (ResponseStatus) -> Unit,
  ) {
    launchBioUnenroll(context)
    responseHandler = onResponse
  }

  override fun isFingerprintEnabled(): Boolean {
    return biometricState.isFingerprintLoginEnabled()
  }

  internal fun getEncryptedPrefs(): SharedPreferences? = encryptedPrefs

  /**
   * Obtain an observable Boolean stream for the fingerprint.enrolled persisted preference.
   * The caller provides the [CoroutineScope] to control lifecycle.
   */
  internal suspend fun observeFingerprintEnrolled(
    coroutineScope: CoroutineScope,
  ): StateFlow<Boolean?>? {
    // Returns null when the encrypted prefs could not be opened or the key cannot be observed.
    val prefs = getEncryptedPrefs() ?: return null
    val base = prefs.observeBoolean("fingerprint.enrolled")
    // Until the stored "fingerprint.enrolled" value emits, the flow reports the current
    // isFingerprintEnabled result.
    return base?.stateIn(
      coroutineScope,
      SharingStarted.Eagerly,
      biometricState.isFingerprintLoginEnabled(),
    )
  }

  internal fun configurePridania(application: Application, env: Environment) {
    val baseUrl = "https://${if (env == Environment.Secondary) {
      ServiceHost.Pridania.qaHost
    } else {
      ServiceHost.Pridania.productionHost
    }}"
    // Restarts the PRIDANIA SDK against the host of the given environment.
    CoroutineScope(Dispatchers.IO).launch {
      // Shutdown runs before initialize in the same coroutine, so the restart against the new host
      // is ordered. The caller returns before either step finishes.
      SecurityBridge.shutdown()
      SecurityBridge.initialize(application, baseUrl)
    }
  }

  internal fun initThreatMetrix(application: Application, env: Environment) {
    // Only Environment.Secondary selects the QA values. Every other environment uses production.
    val orgId =
      if (env == Environment.Secondary) {
        "YOUR_QA_TMX_ORG_ID"
      } else {
        "YOUR_PROD_TMX_ORG_ID"
      }
    val fpServer =
      if (env == Environment.Secondary) {
        "fp-qa.example"
      } else {
        "fp.example"
      }
    // Each profiling connection waits up to 20 seconds and is retried 3 times.
    val connections =
      TMXProfilingConnections()
        .setConnectionTimeout(20, TimeUnit.SECONDS)
        .setRetryTimes(3)
    try {
      val configData =
        TMXConfig()
          .setContext(application)
          .setOrgId(orgId)
          .setFPServer(fpServer)
          .setProfilingConnections(connections)
          .setProfileTimeout(20, TimeUnit.SECONDS)
          .setRegisterForLocationServices(false)
      // The toggle is read once, here. Changing it later does not alter field masking until this
      // method runs again.
      if (FeatureRegistry
          .get<AppComponent>(nameOf(AppComponent::class.java))
          .core()
          .toggles()
          .isBehavioSecEnabled()
          .invoke()
      ) {
        configData.setTMXBehavioSecMaskedFields(setOf("Password"))
      }

      TMXProfiling.getInstance().init(configData)
    } catch (e: Exception) {
      // Failures are logged and swallowed, so the caller cannot tell that profiling is not
      // initialized.
      logger.recordException(
        e,
        mapOf(
          "errorCode" to ZalviTorError.TMX_INIT_ERROR.code,
          "logLevel" to
            "ERROR",
        ),
      )
    }
  }

  override fun enrollTotp(
    context: Context,
    onResponse: suspend (ResponseStatus) -> Unit,
  ) {
    launchTotpEnroll(context)
    responseHandler = onResponse
  }

  override fun unenrollTotp(
    context: Context,
    onResponse: suspend (ResponseStatus) -> Unit,
  ) {
    launchTotpUnenroll(context)
    responseHandler = onResponse
  }

  override fun startHRTFlow(
    context: Context,
    stepUpLoa: String,
    onSuccess: suspend () -> Unit,
    onFailure: suspend () -> Unit,
  ) {
    launchStepUpHrt(context, stepUpLoa)
    // Both Authenticated and StepUpAuthenticated count as success. Any other response, including a
    // cancellation, calls onFailure.
    responseHandler =
      { resp ->
        when (resp) {
          is ResponseStatus.Authenticated -> onSuccess()
          is ResponseStatus.StepUpAuthenticated -> onSuccess()
          else -> onFailure()
        }
      }
  }

  override fun updateToggleConfig(zalviTorToggleConfig: ToggleResolver) {
    FeatureRegistry
      .get<AppComponent>(nameOf(AppComponent::class.java))
      .updateToggleConfig(zalviTorToggleConfig)
  }

  override fun getInstanceId(): String? {
    return cachedInstanceId
  }

  override fun showVeldeNor(
    context: Context,
    instanceId: String,
    title: String?,
    content: String?,
    appIsForeground: Boolean,
  ) {
    val intent = Intent(context, LoginActivity::class.java).apply {
      putExtra("ScreenType", "PUSH_AUTH")
      putExtra("instanceId", instanceId)
    }

    // When appIsForeground is true, a notification carrying the intent is shown instead of opening
    // the screen. A null title or content falls back to fixed text.
    if (appIsForeground) {
      PushNotifications(context).showPushAuthentication(
        title ?: "Northwind",
        content ?: "Push Authentication at Login",
        intent,
      )
    } else {
      context.startActivity(intent)
    }
  }

  @Deprecated("Deprecated")
  override suspend fun checkBiometricEnrolled(): Boolean {
    return biometricState.isFingerprintEnrolled()
  }

  companion object {
    /**
     * Companion fields are shared by all instances for the whole process, so setInstanceId affects
     * every caller of getInstanceId.
     */
    private var cachedInstanceId: String? = null
    private var biometricHint: Boolean = false

    /**
     * Sets the cached flag indicating if the user has enrolled in biometrics.
     *
     * @param value true if the user has enrolled in biometrics, false otherwise.
     */
    fun setBiometricHint(
      value: Boolean,
    ) {
      biometricHint = value
    }

    /**
     * Set the cached Instance ID returned by [getInstanceId].
     *
     * @param value The Instance ID to cache, or null to clear it.
     */
    fun setInstanceId(
      value: String?,
    ) {
      cachedInstanceId = value
    }

    /** The session's context (its realm), as the FIDO calls read it. */
    fun updateSessionContext(
      value: String?,
    ) {
      AuthManager.sessionTag = value
    }
  }
}
