package app.network2

import flow.Flow
import app.operation.ApolloResponse
import api.Operation
import api.ApolloRequest

interface QueryExecutor {
    /**
     * Returns a Flow because one request may emit more than one response.
     */
    fun<D: Operation.Data> execute(request: ApolloRequest<D>): Flow<ApolloResponse<D>>
    fun dispose()
}
