package app.module

import analytics2.StateStore
import com.apollographql.apollo.ApolloClient
import app.logging2.AppLogger
import com.solberia.network.ServiceProvider
import content.source.ContentSource
import network3.ApiProvider

/**
 * Configuration object for Profile domain component creation
 */
data class ProfileDomainConfig(
  val apolloClient: ApolloClient,
  val sessionUseCases: StateStore?,
  val contentFetchUseCase: ContentSource,
  val toggleGetter: (String) -> Boolean,
  val networkBuilder: ServiceProvider,
  val customerInfoUseCase: ApiProvider,
  val loggerAggregator: AppLogger,
  val headers: Map<String, String>,
)
