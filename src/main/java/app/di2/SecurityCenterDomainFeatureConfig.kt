package app.di2

import app.graphql.ApolloClientProvider
import app.logging2.AppLogger
import app.logging2.SettingsStore
import app.preference2.PreferenceStore
import com.solberia.network.ServiceProvider
import com.solberia.security.center.domain.preference.PreferenceFactory
import content.source.ContentSource
import network3.ApiProvider
import preference.PreferenceEntryFactory

/**
 * Configuration for the feature.
 */
data class SecurityCenterDomainFeatureConfig(
    val storeProvider: () -> SettingsStore,
    val networkBuilder: ServiceProvider,
    val apolloGraphQLUseCases: ApolloClientProvider,
    val featureDelegateProvider: PreferenceStore,
    val flogger: AppLogger,
    val preferenceFactory: PreferenceEntryFactory = PreferenceFactory,
    val contentFetchUseCase: ContentSource,
    val customerInfoUseCases: ApiProvider,
    val decHeaders: Map<String, String> = mapOf()
)
