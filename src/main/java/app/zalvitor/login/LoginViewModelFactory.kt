package app.zalvitor.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.auth.AppComponent
import app.core.mvi.FeatureRegistry
import app.core.mvi.nameOf
import app.pridania.PridaniaDomainStore
import app.zalvitor.support.TmxProfilingManager
import app.logging2.AppLogger
import app.trusteddevice.PridaniaAuthRepository
import analytics.AnalyticsReporter
import analytics.KeystoreCipher
import authentication.AuthManager
import daon.SessionManager
import java.net.CookieHandler
import java.net.CookieManager

/**
 * Defaults pull dependencies from FeatureRegistry when the factory is built, so the registry must
 * already hold them. A missing or differently typed entry makes construction throw.
 */
class LoginViewModelFactory(
    private val useCases: PridaniaAuthRepository = run {
        val domainStore =
            FeatureRegistry.get(nameOf(PridaniaDomainStore::class.java)) as PridaniaDomainStore
        domainStore.bridge
    },
    private val daonUseCase: SessionManager = run {
        val authManager = FeatureRegistry.get(nameOf(AuthManager::class.java)) as AuthManager
        authManager.sessionHolder
    },
    private val cryptor: KeystoreCipher = KeystoreCipher(),
    private val measurement: AnalyticsReporter = AnalyticsReporter(),
    private val threatMetrix: TmxProfilingManager = TmxProfilingManager(),
    private val isTOTPEnabled: () -> Boolean = {
        val appComponent =
            FeatureRegistry.get(nameOf(AppComponent::class.java)) as AppComponent
        appComponent.dependencies.featureFlags.isTotpEnabled.invoke()
    },
    private val logger: app.logging2.AppLogger = run {
        val appComponent =
            FeatureRegistry.get(nameOf(AppComponent::class.java)) as AppComponent
        appComponent.dependencies.logger
    },
    private val autoBio: Boolean = true,
    private val resetCookies: () -> Unit = {
        val handler = CookieHandler.getDefault()
        (handler as? CookieManager)?.cookieStore?.removeAll()
    },
    private val initialStateProvider: () -> LoginState
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts supertypes, so requesting LoginViewModel or ViewModel also
        // yields LoginViewModel2.
        if (modelClass.isAssignableFrom(LoginViewModel2::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return LoginViewModel2(
                useCases = useCases,
                daonUseCase = daonUseCase,
                measurement = measurement,
                threatMetrix = threatMetrix,
                isTotpEnabled = isTOTPEnabled,
                cryptor = cryptor,
                logger = logger,
                autoBio = autoBio,
                resetCookies = resetCookies,
                intialStateProvider = initialStateProvider
            ) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
    }
}
