/*
 * Declares running an Apollo request as a Flow of responses, with a separate dispose method.
 */
package app.network2

import com.apollographql.apollo.api.ApolloRequest
import com.apollographql.apollo.api.ApolloResponse
import com.apollographql.apollo.api.Operation
import kotlinx.coroutines.flow.Flow

interface QueryExecutor {
    fun<D: Operation.Data> execute(request: ApolloRequest<D>): Flow<ApolloResponse<D>>
    fun dispose()
}
