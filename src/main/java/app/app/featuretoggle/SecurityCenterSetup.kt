package app.featuretoggle

import android.content.Context
import android.content.Intent
import checklistdata.ChecklistRepository
import com.solberia.feature.security.center.ui.nav.SecuritySection
import com.solberia.feature.security.center.view.SecurityCenterActivity
import com.solberia.hybrid.foundation.AppMetadata
import com.solberia.hybrid.foundation.HybridContainer
import com.solberia.network.NetworkClient
import com.solberia.security.center.domain.preference.PreferenceIdentifier
import com.getcapacitor.Bridge
import app.container.Container
import core.CoreComponent
import delegates.FTBiometricDelegate
import delegates.FTTotpDelegate
import environment.EnvironmentRegistry
import analytics2.FeatureFlags
import featureflags.FlagOrigin
import featureflags.FlagStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import navigation.Route
import app.navigation.Router
import navigation.openRoute
import preference.ActivityPreferenceDelegate
import preference.SwitchPreferenceDelegate
import preferencemodel.PreferenceState
import prefstore.PreferenceStoreFactory
import sectionui.SectionAction
import securityapi.DefaultSecurityApiRepository
import securityapi.SecurityApiRepository
import securityapi.SecurityApiService
import securitycenter.SecurityCenter
import securitycenter.SecurityCenterDependencies
import securitychecklist.SecurityChecklist
import securitychecklist.SecurityChecklistDependencies
import securitycore.PreferenceStore
import securitycore.SecurityEnvironment
import securitycore.UserSession
import securityplatform.AndroidSecurityEnvironment
import securityplatform.DefaultEnvironmentConfig
import toggles.ToggleRegistry

class SecurityCenterSetup {
    lateinit var container: Container
    lateinit var context: Context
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
        Router.navigate(context, Route.SECURITY_CENTER.path)
    }

    /**
     * Context is assigned first because the SecurityEnvironment factory and the route intent read
     * it.
     */
    fun setUp(bridge: Bridge) {
        context = bridge.context
        registerDependencies()
        Router.register(Route.SECURITY_CENTER.path) {
            intent { context -> Intent(context, SecurityCenterActivity::class.java) }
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
        // These keys are registered as local defaults; the biometric preference below is tied to
        // the same "Android-FT-SC-Biometrics" key.
        ToggleRegistry.setDefaults(
            mapOf(
                "Android-FT-SC-Biometrics" to disableBiometrics,
                "Android-Security-Checklist" to showSecurityMeter,
                "Android-Login-History" to showLoginHistory,
                "Android-FT-SC-Rest-Migration" to isRestAPI
            ),
            FlagOrigin.Local
        )
    }

    // Registers the security center and checklist dependencies in the shared hybrid container.
    private fun registerDependencies() {
        container = HybridContainer.container
        // Both delegates are resolved eagerly, so setUp fails with IllegalStateException if either
        // is missing, before anything is registered.
        val biometricDelegate = container.get<FTBiometricDelegate>()
            ?: throw IllegalStateException("FTBiometricDelegate not found in container")
        val totpDelegate = container.get<FTTotpDelegate>()
            ?: throw IllegalStateException("FTTotpDelegate not found in container")

        container.add<SecurityEnvironment> {
            AndroidSecurityEnvironment(this@SecurityCenterSetup.context, DefaultEnvironmentConfig)
        }

        // Built once at registration and shared by the API service and the dependencies, so both
        // send the same app id and version.
        val headers = mapOf(
            "FID-ORIGINATING-APP-ID" to AppMetadata.instance.appId,
            "FID-ORIGINATING-APP-VERSION" to AppMetadata.instance.appVersion
        )

        container.add<SecurityApiRepository> {
            val networkClient = requireNotNull(get<NetworkClient>()) {
                "There is no instance of ${NetworkClient::class.qualifiedName} added in the container"
            }
            DefaultSecurityApiRepository(SecurityApiService(networkClient, headers))
        }

        container.add<SecurityCenterDependencies> {
            val coreServices = requireNotNull(get<CoreComponent>()) {
                "There is no instance of ${CoreComponent::class.qualifiedName} added in the container"
            }.services
            val networkClient = requireNotNull(get<NetworkClient>()) {
                "There is no instance of ${NetworkClient::class.qualifiedName} added in the container"
            }
            val environment = EnvironmentRegistry.instance.environment
            // Reads from this setup's container field, which holds the same instance assigned at
            // the top of registerDependencies.
            val featureFlags = requireNotNull(this@SecurityCenterSetup.container.get<FeatureFlags>()) {
                "There is no instance of ${FeatureFlags::class.qualifiedName} added in the container"
            }
            // Pairs the biometric preference with its toggle key, which must match the key set in
            // configure.
            val biometricPreferences =
                listOf("Android-FT-SC-Biometrics" to biometricPreference(biometricDelegate))
            val sections = object : SecuritySectionRegistry(featureFlags, biometricPreferences) {
                init {
                    addPreference(PreferenceIdentifier.Totp, totpPreference(totpDelegate))
                    addSection(SecuritySection.TrustedDevices)
                    // The Checklist section opens the personal info route instead of a security
                    // screen.
                    addSection(object : SectionAction<Unit>(SecuritySection.Checklist) {
                        override fun open(context: Context) {
                            context.openRoute(Route.PROFILE_PERSONAL_INFO.path)
                        }
                    })
                    addSection(SecuritySection.LoginHistory)
                }
            }
            val session = requireNotNull(get<UserSession>()) {
                "There is no instance of ${UserSession::class.qualifiedName} added in the container"
            }
            val apiRepository = requireNotNull(get<SecurityApiRepository>()) {
                "There is no instance of ${SecurityApiRepository::class.qualifiedName} added in the container"
            }
            // The preference store is passed as a lambda, so PreferenceStoreFactory is looked up
            // and a store created each time it is invoked, not at registration.
            SecurityCenterDependencies(
                { securityPreferences() },
                networkClient,
                environment,
                sections,
                session,
                coreServices = coreServices,
                apiRepository = apiRepository,
                headers = headers
            )
        }
        // Initialized only after SecurityCenterDependencies and SecurityApiRepository are
        // registered.
        SecurityCenter.initialize(container)

        // The checklist factory reads SecurityCenter.config, so this registration has to stay
        // after SecurityCenter.initialize above.
        container.add<SecurityChecklistDependencies> {
            val config = SecurityCenter.config
            // FlagStore and UserSession are passed through without a null check, unlike the other
            // dependencies here.
            val flagStore = get<FlagStore>()
            val checklistRepository = requireNotNull(get<ChecklistRepository>()) {
                "There is no instance of ${ChecklistRepository::class.qualifiedName} added in the container"
            }
            val session = get<UserSession>()
            val coreComponent = requireNotNull(get<CoreComponent>()) {
                "There is no instance of ${CoreComponent::class.qualifiedName} added in the container"
            }
            val environment = requireNotNull(this@SecurityCenterSetup.container.get<SecurityEnvironment>()) {
                "There is no instance of ${SecurityEnvironment::class.qualifiedName} added in the container"
            }
            SecurityChecklistDependencies(
                config,
                { key -> get<FeatureFlags>()?.isEnabled(key) ?: false },
                flagStore,
                session,
                coreComponent = coreComponent,
                environment = environment,
                checklistRepository = checklistRepository
            )
        }
        SecurityChecklist.initialize(container)
    }

    private fun securityPreferences(): PreferenceStore {
        val factory = requireNotNull(container.get<PreferenceStoreFactory>()) {
            "There is no instance of ${PreferenceStoreFactory::class.qualifiedName} added in the container"
        }
        // Every call creates a store under this fixed name.
        return factory.create("security_center_preferences")
    }

    /**
     * getOrThrow rethrows a failed result inside the launched coroutine, so updateState runs only
     * on success.
     */
    private fun biometricPreference(delegate: FTBiometricDelegate): ActivityPreferenceDelegate =
        ActivityPreferenceDelegate(
            PreferenceIdentifier.Biometrics,
            delegate.enabledState,
            { context ->
                delegate.enable(context) { result ->
                    scope.launch { updateState(PreferenceState.from(result.getOrThrow())) }
                }
            },
            { context ->
                delegate.disable(context) { result ->
                    scope.launch { updateState(PreferenceState.from(result.getOrThrow())) }
                }
            }
        )

    private fun totpPreference(delegate: FTTotpDelegate): SwitchPreferenceDelegate =
        SwitchPreferenceDelegate(
            PreferenceIdentifier.Totp,
            { delegate.isEnabled() },
            { context ->
                delegate.enable(context) { result ->
                    scope.launch {
                        // A successful result of false resets the switch instead of applying it.
                        if (result.isSuccess && result.getOrNull() == false) {
                            reset()
                            return@launch
                        }
                        // Reached for failures and for a successful true.
                        applyResult(result)
                    }
                }
            },
            { context ->
                delegate.disable(context) { result ->
                    scope.launch { applyResult(result) }
                }
            }
        )
}
