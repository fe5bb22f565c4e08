/*
 * Builds the biometric authentication object graph for this feature from the AuthenticationConfig
 * given to the constructor. Only the fingerprint network service is created eagerly. Every other
 * collaborator is a lazy property whose factory reads other lazy properties, so the first access
 * to sessionHolder builds settings, messenger, gateway, operation runner, bridge and transport in
 * dependency order. Companion fields are shared by every instance in the process.
 */
package authentication

import app.auth.daon.AuthRepositoryViewModel
import app.auth.daon.AuthViewModel
import app.auth.daon.DaonBiometricAuthenticator
import app.auth2.AuthenticatorApi
import app.biometric.error.BiometricAnalytics
import app.brand.TmxDetails
import app.core.mvi.StatefulFeature
import app.fingerprint.BiometricUseCase
import app.fingerprint.FingerprintRepository
import app.fingerprint.BiometricAuthenticator
import app.fingerprint.TransportChannel
import app.preferences.TokenStore
import auth.FingerprintRemoteSource
import auth.TokenTypeStore
import auth2.BiometricCommService
import auth2.DaonFingerprintProvider
import com.qualevik.fido.client.sdk.Fido
import com.qualevik.fido.client.sdk.IXUAF
import com.qualevik.fido.client.sdk.uaf.UafMessageUtils
import com.solberia.ftauthdaon.network.FingerprintService

class AuthManager(
    config: AuthenticationConfig,
    state: AuthState = AuthState(),
) : StatefulFeature<AuthenticationConfig, AuthState>(config, state) {

    /**
     * Created during construction, before any lazy property is read, so createMessenger can use it
     * when the chain is first resolved.
     */
    private val fingerprintService : FingerprintService =
        config.getRetrofitServiceBuilder().createService(FingerprintService::class.java)

    companion object {

        val authTag: String = "BIOMETRIC"
        // Companion vars are process-wide, so a value written via one AuthManager is seen by every
        // instance and by currentSessionTag.
        var sessionTag: String? = null

        var defaultAuthType: AuthType = AuthType.BIOMETRIC_AUTHENTICATION

        var callback : TmxDetails? = null

    }

    enum class AuthType {
        BIOMETRIC_AUTHENTICATION,
        SINGLE_SHOT_AUTHENTICATION,
        SINGLE_SHOT_TWO_STEP_AUTHENTICATION,
        PUSH_AUTHENTICATION
    }

    /**
     * Resolving this reads gateway, which builds messenger and settings; createBridge reads this
     * property, so the runner exists before the FIDO bridge is made.
     */
    private val operationRunner: BiometricCommService by lazy { createOperationRunner(this, config) }

    private val transport: TransportChannel by lazy { createTransport(this) }
    private val gateway: BiometricUseCase by lazy { createGateway(this) }
    private val bridge: AuthenticatorApi by lazy { createBridge(this, config) }
    private val fidoClient: IXUAF by lazy { createFidoClient(config) }
    /**
     * This is the only public collaborator, and its first access triggers the whole lazy chain, so
     * config getters such as getAppName are read then, not at construction.
     */
    val sessionHolder: BiometricAuthenticator by lazy { createSessionHolder(this, config) }

    private val messenger: FingerprintRepository by lazy { createMessenger(this) }
    private val settings: TokenStore by lazy { createSettings(config) }

    /** Returns the session tag shared through the companion object. */
    fun currentSessionTag(): String? = sessionTag

    private fun createOperationRunner(p: AuthManager, c: AuthenticationConfig) = BiometricCommService(
        useCase = p.gateway,
        pushAuthenticate = c.getPushAuthenticate(),
        sharedPreference = c.getPreferences(),
        logger = c.getLogger()
    )

    private fun createFidoClient(c: AuthenticationConfig) = Fido.getInstance(c.getContext())

    /**
     * transport and gateway read the same lazy messenger, so both share one instance and this
     * AuthManager as owning feature.
     */
    private fun createTransport(p: AuthManager): AuthViewModel {
        return AuthViewModel(
            repository = p.messenger,
            provider = p.bridge,
            featureDaonAuth = p,
        )
    }

    private fun createGateway(p: AuthManager): AuthRepositoryViewModel {
        return AuthRepositoryViewModel(
            repository = p.messenger,
            featureDaonAuth = p,
        )
    }

    private fun createBridge(p: AuthManager, c: AuthenticationConfig) = DaonFingerprintProvider(
        fidoSdk = p.fidoClient,
        daonIxuafCommService = p.operationRunner,
        logger = c.getLogger(),
        facetId = UafMessageUtils.getFacetId(c.getContext()),
        datastore = c.getDataStore(),
        sharedPreference = c.getPreferences(),
        context = c.getContext(),
        isPlayground = c.isPlayground(),
        isFirebaseAvailable = c.isFirebaseAvailable()
    )

    private fun createSessionHolder(p: AuthManager, c: AuthenticationConfig) = DaonBiometricAuthenticator(
        sharedPreferenceRepository = p.settings,
        fingerprintUseCase = p.transport,
        logger = c.getLogger(),
        measurement = BiometricAnalytics(),
        applicationName = c.getAppName(),
        allowTwoStepSilentAuth = c.getAllowTwoStepSilentAuth(),
    )

    /**
     * No extra headers are sent, and settings is the same store the session holder receives.
     */
    private fun createMessenger(p: AuthManager) = FingerprintRemoteSource(
        service = p.fingerprintService,
        headers = emptyMap(),
        sharedPreferenceRepository = p.settings
    )

    private fun createSettings(c: AuthenticationConfig) = TokenTypeStore(c.getPreferences())

}
