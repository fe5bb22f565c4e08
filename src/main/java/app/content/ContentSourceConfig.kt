/*
 * Chooses between two remote content backends, each exposing a descriptor resolver that is built
 * lazily on first access. The first variant creates a service API from a provider and pairs it
 * with fixed headers. The second wraps a GraphQL client provider.
 */
package app.content

import app.graphql.ApolloClientProvider
import app.graphql2.ContentRepository as GraphQlContentRepository
import com.solberia.network.ServiceProvider
import cognitive.descriptor.DescriptorResolver
import content.delivery.ContentApi
import content.delivery.ContentRepository

sealed interface ContentSourceConfig {
    val source: DescriptorResolver

    data class ContentV1(
        val builder: ServiceProvider,
        val headers: Map<String, String>
    ) : ContentSourceConfig {
        val api: ContentApi by lazy {
            builder.createService(ContentApi::class.java)
        }

        /**
         * Reading source also forces creation of api.
         */
        override val source: DescriptorResolver by lazy {
            ContentRepository(api, headers)
        }
    }

    data class GraphQl(
        private val graphQlUseCases: ApolloClientProvider,
    ) : ContentSourceConfig {
        override val source: DescriptorResolver by lazy {
            GraphQlContentRepository(
                graphQlUseCases
            )
        }
    }
}
