/*
 * Assembles a SecurityCenterDomainUseCases from the config's providers and a feature flag set.
 * Network services are created with networkBuilder.createService, one per service interface, and
 * wrapped in repositories. One PreferenceRepository feeds both the use cases and the customer
 * repositories. On the customer side, two implementations sit under a switching repository that is
 * driven by an observed feature flag.
 */
package app.di2

import analytics2.FeatureFlags
import app.veldedor.CustomerRefresher
import app.veldedor.VeldeDorPreferencesRepository as VeldeDorCustomerRepository
import app.veldedor.SwitchingCustomerRepository
import app.veldedor.repo.VeldeDorPreferencesRepository
import app.feature.VeldeDorPreferencesService
import app.feature.VeldeDorDataSource
import app.feature.LoginHistoryService
import app.feature.TrustedDevicesService
import app.security.settings.ContentFetchRepository
import app.security.settings.LoginHistoryRepository
import app.security.settings.PreferenceRepository
import app.security.settings.TrustedDeviceRepositoryImpl

/**
 * Builds the security center's domain use cases from a single config and flag set.
 */
class FeatureFactory(private val configObj: SecurityCenterDomainFeatureConfig, private val toggleUseCases: FeatureFlags) {
    /**
     * This is built once, on first read, and every createService call and repository construction
     * below runs at that moment. It runs inside the config's scope, so config properties are read
     * without a prefix.
     */
    val feature: SecurityCenterDomainUseCases by lazy {
        with(configObj) {
            // This one repository is shared by the use cases and both customer repositories below.
            val settingsDelegate = PreferenceRepository(featureDelegateProvider)
            val trustedDeviceRepository = TrustedDeviceRepositoryImpl(
                networkBuilder.createService(
                    TrustedDevicesService::class.java
                )
            )
            val contentFetchRepository =
                ContentFetchRepository(contentFetchUseCase)

            // Arguments are positional, so their order must match the SecurityCenterDomainUseCases
            // constructor. VeldeDorCustomerRepository is an import alias of
            // app.veldedor.VeldeDorPreferencesRepository. It is a different class from the
            // repo-package class with the same simple name, which is passed here as
            // veldeDorUseCases. The storeProvider lambda is invoked here just once.
            SecurityCenterDomainUseCases(
                settingsDelegate,
                trustedDeviceRepository,
                contentFetchRepository,
                SwitchingCustomerRepository(
                    toggleUseCases.observe("Android-FT-SC-Rest-Migration"),
                    CustomerRefresher(
                        apolloGraphQLUseCases.client,
                        consumerSettingsRepository = settingsDelegate,
                        veldeDor = networkBuilder.createService(VeldeDorDataSource::class.java)
                    ),
                    VeldeDorCustomerRepository(
                        consumerSettingsRepository = settingsDelegate,
                        customerInfoUseCases = customerInfoUseCases,
                        veldeDorUseCases = VeldeDorPreferencesRepository(
                            networkBuilder.createService(
                                VeldeDorPreferencesService::class.java
                            ), customerInfoUseCases.createSyncApi(), decHeaders
                        )
                    )
                ),
                LoginHistoryRepository(networkBuilder.createService(LoginHistoryService::class.java)),
                storeProvider(),
                preferenceFactory,
                flogger
            )
        }
    }

    companion object
}
