/*
 * Sets up an authentication SDK by resolving preference stores, a domain store and an AuthManager,
 * and building a default for each one the caller passes as null. Each product is registered in
 * FeatureRegistry under a key built from its class name, and the result is read back through the
 * registration's value. initialize is the entry point. It must resolve these dependencies before
 * it registers the AppComponent, because they are captured into that component's config. It then
 * creates and configures a ZalviTorManager and keeps it in a file-level variable that
 * getSdkInstance reads. pushAuthenticate is handed to AuthManager as a callback and reaches the
 * domain store through the registry, not through a captured reference.
 */
package app.auth

import analytics.getPreferenceBlocking
import android.app.Application
import android.content.Context
import androidx.compose.runtime.Composable
import app.alert.style.Environment
import app.analytics3.AnalyticsTracker
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.datastore.DataStoreProvider
import app.pridania.PridaniaDomainConfig
import app.pridania.PridaniaDomainStore
import app.logging2.AppLogger
import app.logging2.SettingsStore
import app.preferences.StringPreferences
import app.theme2.FDSTheme
import authentication.AuthManager
import authentication.AuthenticationConfig
import authentication.VeldeNorModel
import com.solberia.pridania.domain.model.PushAuthenticateDomainModel
import com.solberia.zalvitor.R
import com.solberia.network.ServiceProvider

/**
 * Registers a PridaniaDomainStore under its class-name key and returns the registration's value;
 * the config is built only from the service provider, and pushAuthenticate later looks the store
 * up by this same key.
 */
fun providePridaniaDomain(
    appId: String,
    retrofitServiceBuilder: ServiceProvider
): PridaniaDomainStore = FeatureRegistry.register(
    PridaniaDomainStore::class.java.nameOf(),
    init = {
        PridaniaDomainStore(
            PridaniaDomainConfig(
                retrofitServiceBuilder = retrofitServiceBuilder,

                )
        )
    }
).value


//This method creates feature with tracker and decides variant/flavour based on isPlayground
internal fun provideZalvitorAuth(
    context: Context,
    retrofitServiceBuilder: ServiceProvider,
    appName: String,
    env: Environment,
    isFirebaseAvailable: Boolean,
    allowTwoStepSilentAuth: Boolean,
    appPreferencesDataStore: SettingsStore,
    analyticsTracking: AnalyticsTracker,
    logger: AppLogger
): AuthManager {
    // Adapts SettingsStore to the StringPreferences interface that AuthenticationConfig expects,
    // so AuthManager reads and writes strings in the same store the caller resolved.
    val preferences = object : StringPreferences {
        override fun getString(key: String, defaultValue: String): String {
            // getPreferenceBlocking blocks the calling thread until the stored value, or
            // defaultValue when the key is absent, is read.
            return appPreferencesDataStore.getPreferenceBlocking(key, defaultValue)
        }

        override fun putString(key: String, value: String) {
            appPreferencesDataStore.setValue(key, value)
        }
    }
    // isPlayground is true only when appName equals "Retail" exactly and env is Secondary; for
    // example, "retail" with Secondary gives false because the comparison is case-sensitive.
    // allowTwoStepSilentAuth is wrapped in a lambda that returns the value captured at this call,
    // so later toggle changes are not seen.
    return FeatureRegistry.register(
        AuthManager::class.java.nameOf(),
        init = {
            AuthManager(
                config = AuthenticationConfig(
                    context = context,
                    retrofitServiceBuilder = retrofitServiceBuilder,
                    preferences = preferences,
                    appName = appName,
                    scope = null,
                    pushAuthenticate = ::pushAuthenticate,
                    isPlayground = (appName == "Retail" && env == Environment.Secondary),
                    isFirebaseAvailable = isFirebaseAvailable,
                    allowTwoStepSilentAuth = { allowTwoStepSilentAuth },
                    analyticsTracking = analyticsTracking,
                    logger = logger
                )
            )
        }
    ).value
}

/**
 * Holds the manager from the last initialize call that completed; it stays null until one does.
 */
private var sdkInstance: ZalviTorManager? = null

/**
 * Returns null before the first successful initialize.
 */
internal fun getSdkInstance(): ZalviTorManager? = sdkInstance

/**
 * The store name comes from a string resource, so every call with the same resources opens a store
 * under the same name.
 */
fun getFtPreferences(application: Application, dataStoreManager: DataStoreProvider): SettingsStore {
    val preferenceName = application.getString(R.string.ft_preference)
    return dataStoreManager.create(preferenceName)
}

/**
 * Names the store after the application's package name.
 */
fun getPackagePreferences(application: Application, dataStoreManager: DataStoreProvider): SettingsStore = dataStoreManager.create(application.packageName)

@OptIn(ExperimentalStdlibApi::class)
fun initialize(
    appId: String,
    appName: String,
    application: Application,
    theme: @Composable (@Composable () -> Unit) -> Unit = { content ->
        FDSTheme {
            content()
        }
    },
    legalBlurb: String?,
    privacyLink: String?,
    optionalCTA: @Composable Context.(() -> Unit) -> Unit = {},
    optionalHeader: @Composable Context.() -> Unit = {},
    onLaunchCustomPWR: (() -> Unit)? = null,
    callPhoneNumber: String? = "8005550100",
    toggleResolver: ToggleResolver,
    idVerificationConfig: IdVerificationConfig? = null,
    env: Environment,
    appPreferencesDataStore: SettingsStore?,
    appDefaultPreferencesDataStore: SettingsStore?,
    retrofitServiceBuilder: ServiceProvider,
    analyticsTracking: AnalyticsTracker,
    pridaniaDomainFeature: PridaniaDomainStore?,
    zalvitorDaonAuth: AuthManager?,
    logger: AppLogger
): ZalviTorApi {
    // This provider is built on every call, even when both stores are supplied, but it is only
    // used by the two fallback builders below.
    val dataStoreManager = DataStoreProvider(application, logger) { "" }
    // Each nullable dependency falls back to a freshly built default only when the caller passes
    // null.
    val appPreferences = appPreferencesDataStore ?: getFtPreferences(application, dataStoreManager)
    val appDefaultPreferences = appDefaultPreferencesDataStore ?: getPackagePreferences(application, dataStoreManager)
    // appId is passed to providePridaniaDomain, but the config built there does not use it.
    val pridaniaDomain = pridaniaDomainFeature ?: providePridaniaDomain(appId, retrofitServiceBuilder)
    // The resolved appPreferences is passed on, so AuthManager shares the store that
    // AppComponent receives.
    val zalvitor = zalvitorDaonAuth ?: provideZalvitorAuth(
        application,
        retrofitServiceBuilder,
        appName,
        env,
        toggleResolver.isFirebaseAvailable(),
        toggleResolver.allowTwoStepSilentAuth(),
        appPreferences,
        analyticsTracking,
        logger
    )


    // This must come after pridaniaDomain and zalvitor are resolved because both go into the config.
    // The returned value is not used here, since the container is reached later through its
    // registry key.
    FeatureRegistry.register(
        AppComponent::class.java.nameOf(),
        init = {
            buildModule(
                application,
                appId,
                appName,
                pridaniaDomain,
                zalvitor,
                analyticsTracking,
                theme,
                legalBlurb,
                privacyLink,
                optionalCTA,
                optionalHeader,
                callPhoneNumber,
                onLaunchCustomPWR,
                toggleResolver,
                idVerificationConfig,
                appPreferences,
                appDefaultPreferences,
                logger
            )
        }
    )

    // configurePridania runs before initThreatMetrix on the new manager. sdkInstance is assigned only
    // after both return, so if either throws, getSdkInstance keeps returning the previous
    // instance.
    val zalviTorManager = ZalviTorManager().apply {
        configurePridania(application, env)
        initThreatMetrix(application, env)
    }

    sdkInstance = zalviTorManager
    return zalviTorManager
}

/**
 * Gathers every argument into a ZalviTorConfig and wraps it in an AppComponent; it is called only
 * from the registry init lambda in initialize.
 */
private fun buildModule(
    application: Application,
    appId: String,
    appName: String,
    pridaniaDomainFeature: PridaniaDomainStore,
    zalvitorDaonAuth: AuthManager,
    analyticsTracking: AnalyticsTracker,
    theme: @Composable (@Composable () -> Unit) -> Unit,
    legalBlurb: String?,
    privacyLink: String?,
    optionalCTA: @Composable Context.(() -> Unit) -> Unit,
    optionalHeader: @Composable Context.() -> Unit,
    callPhoneNumber: String?,
    onLaunchCustomPWR: (() -> Unit)?,
    toggleResolver: ToggleResolver,
    idVerificationConfig: IdVerificationConfig?,
    appPreferencesDataStore: SettingsStore,
    appDefaultPreferencesDataStore: SettingsStore,
    logger: AppLogger
): AppComponent {
    val config = ZalviTorConfig(
        application = application,
        appId = appId,
        appName = appName,
        pridaniaDomainFeature = pridaniaDomainFeature,
        zalvitorDaonFeature = zalvitorDaonAuth,
        analyticsTracking = analyticsTracking,
        theme = theme,
        legalBlurb = legalBlurb,
        privacyLink = privacyLink,
        optionalCTA = optionalCTA,
        optionalHeader = optionalHeader,
        phoneNumber = callPhoneNumber,
        onLaunchCustomPWR = onLaunchCustomPWR,
        toggleResolver = toggleResolver,
        idVerificationConfig = idVerificationConfig,
        appPreferencesDataStore = appPreferencesDataStore,
        appDefaultPreferencesDataStore = appDefaultPreferencesDataStore,
        logger = logger
    )
    // toggleResolver, logger and appName reach AppComponent twice, once directly and once inside
    // config.
    return AppComponent(toggleResolver, logger, appName, config)
}

//pushAuthenticate conform to (String) -> VeldeNorModel
private suspend fun pushAuthenticate(veldeNorInstanceId: String): VeldeNorModel {
    // This looks the store up under the same key providePridaniaDomain registers with, so a
    // registration under that key must exist by the time AuthManager calls this.
    val repository = FeatureRegistry.get<PridaniaDomainStore>(PridaniaDomainStore::class.java.nameOf()).bridge

    // The repository result is cast to PushAuthenticateDomainModel, so a result of any other type
    // throws ClassCastException, which propagates out of this suspend call to AuthManager.
    repository.getPushAuthenticate(veldeNorInstanceId).let {
        val response = it as PushAuthenticateDomainModel
        // Copies the authentication request, the secure transaction content and the code into the
        // model that AuthManager consumes, in that order.
        return VeldeNorModel(
            response.fidoAuthenticationRequest,
            response.secureTransactionContent,
            response.code
        )
    }
}
