/*
 * Resolves a content descriptor by running the content query through the Apollo client. The
 * request carries the current locale and the descriptor's personalization context, and the result
 * is the flattened key/value map. Every failure ends in ContentException, except cancellation,
 * which is rethrown unchanged.
 */
package app.graphql2

import app.di.translate
import app.graphql.ApolloClientProvider
import com.apollographql.apollo.api.Optional
import cognitive.descriptor.DescriptorResolver
import content.model.ContentDescriptor
import content.model.ContentException
import content.model.ContentImpl
import content.model.HasContent
import graphql.input.ContentInput
import java.util.concurrent.CancellationException

/**
 * GraphQL-based implementation of [DescriptorResolver].
 */
class ContentRepository(private val graphQlUseCases: ApolloClientProvider) : DescriptorResolver {

    override suspend fun resolve(descriptor: ContentDescriptor): HasContent = try {
        val contentInput = ContentInput(
            id = descriptor.contentId,
            locale = Optional.present(translate()),
            treatmentContext = Optional.present(descriptor.personalizationContext)
        )
        val response = graphQlUseCases.client.query(ContentQuery(contentInput)).execute()
        response.data?.run {
            // Having data is not enough. Partial data that comes with GraphQL errors or an
            // attached exception still falls through to the throw below.
            if (!response.hasErrors() && response.exception == null) {
                return ContentImpl(
                    descriptor = descriptor,
                    content = toResourceMap()
                )
            }
        }

        throw ContentException(descriptor, exception = response.exception)
    } catch (te: Exception) {
        // A ContentException thrown above is passed on as it is, not wrapped a second time.
        when (te) {
            is CancellationException, is ContentException -> throw te
            else -> throw ContentException(descriptor, exception = te)
        }
    }
}
