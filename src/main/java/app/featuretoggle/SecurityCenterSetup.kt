/*
 * Wires the security center into a Capacitor bridge host. setUp keeps the bridge context,
 * registers the domain and feature configs in the container and maps the security-center route to
 * SecurityCenterActivity, and openSecurityCenter then navigates to that route. configure stores
 * four switches and writes them as feature toggles, blocking until all are set. The domain config
 * gets a ToggleSync built by sections(), which links the biometric, TOTP and session preferences
 * with the TrustedDevices, Checklist and LoginHistory sections. The biometric and TOTP callbacks
 * post their results on the shared IO scope.
 */
package app.featuretoggle

import android.content.Context
import android.content.Intent
import com.solberia.feature.security.center.ui.nav.SecuritySection
import com.solberia.feature.security.center.view.SecurityCenterActivity
import com.solberia.hybrid.foundation.AppConfig
import com.solberia.hybrid.foundation.LoggerSetup
import com.solberia.network.ServiceProvider
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import preference.PreferenceStore
import android.app.Activity
import app.security.preference.ToggleablePreference
import app.security.preference.ConsentPreference
import delegates.FTTotpDelegate
import com.solberia.capacitor.authentication.AuthenticationPlugin
import kotlinx.coroutines.launch
import result2.CompletionResult
import com.getcapacitor.Bridge
import app.container.Container
import app.container.TypeKey
import app.container.add
import app.container.getSharedContainer
import app.content.ContentFeatureApi
import app.datastore.DataStoreProvider
import app.di2.FeatureModule
import app.di2.SecurityCenterDomainFeatureConfig
import app.graphql.ApolloModule
import app.logging2.AppLogger
import app.logging3.PdfFileOpener
import app.navigation.RouteName
import app.navigation.Router
import app.navigation.navigate
import app.securitycenter.SecurityCenterFeature
import app.securitycenter.SecurityCenterFeatureConfig
import analytics2.FeatureFlags
import analytics2.PageNavigator
import analytics2.Priority
import featureflags.FeatureToggleManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import network3.ApiProvider
import security.section.SectionIdentifierBase

class SecurityCenterSetup {
    /**
     * Taken from LoggerSetup in registerDependencies; isEnabled and sections() read it, so they
     * work only after setUp has run.
     */
    lateinit var container: Container
    /**
     * Besides navigation, this context is handed to PdfFileOpener when the feature config builds
     * its fileHelper.
     */
    lateinit var context: Context
    /**
     * Default values until configure overwrites them: the biometrics and login-history switches
     * start false, the security-meter and REST switches start true.
     */
    private var disableBiometrics = false
    private var showLoginHistory = false
    /**
     * SupervisorJob keeps one failed callback coroutine from cancelling the scope, so later
     * preference updates can still launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var showSecurityMeter = true
    private var isRestAPI = true

    fun openSecurityCenter() {
        // Calling this before setUp throws UninitializedPropertyAccessException, because context
        // is lateinit.
        context.navigate(RouteName.SECURITY_CENTER.routeName)
    }

    /**
     * Context is assigned first because the route intent reads it.
     */
    fun setUp(bridge: Bridge) {
        context = bridge.context
        registerDependencies()
        // The factory receives the navigating context as its receiver, so the intent is built from
        // whichever context calls navigate, such as the one in openSecurityCenter.
        Router.registerWithBlock(RouteName.SECURITY_CENTER.routeName) {
            withFactory { Intent(this, SecurityCenterActivity::class.java) }
        }
    }

    fun configure(
        disableBiometrics: Boolean,
        showSecurityMeter: Boolean,
        showLoginHistory: Boolean,
        isRestAPI: Boolean
    ) {
        this.disableBiometrics = disableBiometrics
        this.showSecurityMeter = showSecurityMeter
        this.showLoginHistory = showLoginHistory
        this.isRestAPI = isRestAPI
        // These keys are set before the security center opens; the biometric preference below is
        // tied to the same "Android-FT-SC-Biometrics" key.
        runBlocking(Dispatchers.IO) {
            // Each pair is written with NormalPriority inside runBlocking, so the caller waits for
            // all four writes. For example, configure(true, false, false, true) writes true,
            // false, false and true to these four keys in order.
            mapOf(
                "Android-FT-SC-Biometrics" to disableBiometrics,
                "Android-Security-Checklist" to showSecurityMeter,
                "Android-Login-History" to showLoginHistory,
                "Android-FT-SC-Rest-Migration" to isRestAPI
            ).forEach { (key, value) -> FeatureToggleManager.setFeatureEnabled(key, value, Priority.NormalPriority) }
        }
    }

    // Registers the security center's domain and feature configs in the shared container.
    private fun registerDependencies() {
        container = LoggerSetup.container
        // Built once at registration, so every service sends the same app id and version.
        val headers = mapOf(
            "FID-ORIGINATING-APP-ID" to AppConfig.config.appId,
            "FID-ORIGINATING-APP-VERSION" to AppConfig.config.appVersion
        )

        // Each required service that is missing makes this factory throw IllegalArgumentException
        // naming its class. storeProvider is a lambda, so the DataStoreProvider lookup and the
        // "security_center_preferences" store are only created when it is invoked. sections() is
        // called as soon as the factory builds the config.
        container.add(TypeKey(SecurityCenterDomainFeatureConfig::class), onRegistered = {}) {
            SecurityCenterDomainFeatureConfig(
                storeProvider = { securityPreferences() },
                networkBuilder = getOrLog(TypeKey(ServiceProvider::class)) {} ?: throw IllegalArgumentException(
                    "There is no instance of ${ServiceProvider::class.qualifiedName} added in the container"
                ),
                apolloGraphQLUseCases = ApolloModule.getComponent().clientProvider,
                featureDelegateProvider = sections(),
                flogger = getOrLog(TypeKey(AppLogger::class)) {} ?: throw IllegalArgumentException(
                    "There is no instance of ${AppLogger::class.qualifiedName} added in the container"
                ),
                contentFetchUseCase = (getOrLog(TypeKey(ContentFeatureApi::class)) {} ?: throw IllegalArgumentException(
                    "There is no instance of ${ContentFeatureApi::class.qualifiedName} added in the container"
                )).getSource(),
                customerInfoUseCases = getOrLog(TypeKey(ApiProvider::class)) {} ?: throw IllegalArgumentException(
                    "There is no instance of ${ApiProvider::class.qualifiedName} added in the container"
                ),
                decHeaders = headers
            )
        }
        // Sits between the two registrations because the feature config below reads
        // FeatureModule.domainUseCases, which is therefore taken after this call.
        FeatureModule.onCreate(container)

        container.add(TypeKey(SecurityCenterFeatureConfig::class), onRegistered = {}) {
            // Unlike the domain config, only ContentFeatureApi is required here. A missing
            // PageNavigator or AppLogger leaves measurement, flogger and fileHelper null.
            // fileHelper wraps the same AppLogger together with the stored context.
            // featureEnabledResolver defers to isEnabled, so a key counts as enabled only when
            // FeatureFlags contains it.
            SecurityCenterFeatureConfig(
                domainUseCases = FeatureModule.domainUseCases,
                featureEnabledResolver = { key -> isEnabled(key) },
                measurement = getOrLog(TypeKey(PageNavigator::class)) {},
                flogger = getOrLog(TypeKey(AppLogger::class)) {},
                fileHelper = getOrLog(TypeKey(AppLogger::class)) {}?.let { PdfFileOpener(context, it) },
                contentFeatureUseCases = getOrLog(TypeKey(ContentFeatureApi::class)) {} ?: throw IllegalArgumentException(
                    "There is no instance of ${ContentFeatureApi::class.qualifiedName} added in the container"
                )
            )
        }
        // Runs once both configs have been added to the container.
        SecurityCenterFeature.onCreate(container)
    }

    /**
     * Returns false when FeatureFlags is absent.
     */
    private fun isEnabled(key: String): Boolean =
        container.getOrLog(TypeKey(FeatureFlags::class)) {}?.contains(key) ?: false

    /**
     * Builds the ToggleSync passed to the domain config as featureDelegateProvider. It throws
     * IllegalArgumentException without FeatureFlags and IllegalStateException without
     * FTTotpDelegate, so both must be in the container before the domain config is built.
     */
    private fun sections(): ToggleSync {
        val featureFlags = container.getOrLog(TypeKey(FeatureFlags::class)) {} ?: throw IllegalArgumentException(
            "There is no instance of ${FeatureFlags::class.qualifiedName} added in the container"
        )
        // Pairs the biometric preference with its toggle key, which must match the key set in configure.
        val biometricPreferences = listOf("Android-FT-SC-Biometrics" to biometricPreference())
        val totpDelegate = container.getOrLog(TypeKey(FTTotpDelegate::class)) {}
            ?: throw IllegalStateException("FTTotpDelegate not found in container")
        // The anonymous subclass fills the sync in its init block, which runs after the ToggleSync
        // constructor has received featureFlags and the biometric pair. Sections are added in the
        // order TrustedDevices, Checklist, LoginHistory.
        return object : ToggleSync(featureFlags, biometricPreferences) {
            init {
                // totpIdentifier is a property initialized when this class is constructed, so it
                // already holds its value when setUp leads here.
                register(totpIdentifier, totpPreference(totpDelegate))
                addFeature(SecuritySection.TrustedDevices)
                // The Checklist section opens the personal info route instead of a security
                // screen.
                addFeature(object : SectionIdentifierBase<Unit>(SecuritySection.Checklist) {
                    override fun bindSection(context: Context) {
                        context.navigate(RouteName.PROFILE_PERSONAL_INFO.routeName)
                    }
                })
                addFeature(SecuritySection.LoginHistory)
                // The session-timeout page's minutes and notification switch, kept in the settings store.
                register(PreferenceIdentifier.SessionTimeout, PreferenceStore(PreferenceIdentifier.SessionTimeout))
                register(PreferenceIdentifier.SessionNotification, PreferenceStore(PreferenceIdentifier.SessionNotification))
            }
        }
    }

    /**
     * Built from a read of the current enrollment plus enable and disable actions. Both actions
     * cast the context to Activity, so a non-Activity context throws ClassCastException before the
     * plugin is called.
     */
    private fun biometricPreference() = ToggleablePreference(
        PreferenceIdentifier.Biometric,
        { AuthenticationPlugin.isBiometricEnrolled() },
        { preference, context ->
            AuthenticationPlugin.enrollBiometric(context as Activity) {
                // The callback reports success carrying the enrollment re-read afterwards, not the
                // action's own outcome. So if enrollment does not complete, the preference
                // receives the still-current state, for example false.
                scope.launch { preference.applyResult(CompletionResult.success(AuthenticationPlugin.isBiometricEnrolled())) }
            }
        },
        { preference, context ->
            AuthenticationPlugin.unenrollBiometric(context as Activity) {
                // Unenrolling follows the same rule: the preference receives success with whatever
                // isBiometricEnrolled returns once the plugin calls back.
                scope.launch { preference.applyResult(CompletionResult.success(AuthenticationPlugin.isBiometricEnrolled())) }
            }
        }
    )

    // The TOTP page reads and sets the switch as a plain Boolean preference.
    @Suppress("UNCHECKED_CAST")
    private val totpIdentifier = PreferenceIdentifier.TotpStatus as PreferenceIdentifier<Boolean>

    /**
     * Enable and disable both hand the delegate's result to the preference on scope. Only enable
     * has the reset case, so a successful false from disable is passed to handleResult like any
     * other result.
     */
    private fun totpPreference(delegate: FTTotpDelegate) = ConsentPreference(
        totpIdentifier,
        { delegate.isEnabled() },
        { preference, context ->
            delegate.enable(context) { result ->
                scope.launch {
                    // A successful result of false resets the switch instead of applying it.
                    if (result.isSuccess && result.getOrNull() == false) {
                        preference.reset()
                        // Returning here skips handleResult, so a reset preference never also
                        // receives the false result.
                        return@launch
                    }
                    // Reached for failures and for a successful true.
                    preference.handleResult(result)
                }
            }
        },
        { preference, context ->
            delegate.disable(context) { result ->
                scope.launch { preference.handleResult(result) }
            }
        }
    )

    // The data store provider is registered in the shared container (by the document upload's set-up).
    private fun securityPreferences() = requireNotNull(getSharedContainer().getOrLog(TypeKey(DataStoreProvider::class)) {}) {
        "There is no instance of ${DataStoreProvider::class.qualifiedName} added in the container"
    }.create("security_center_preferences")
}
