package app.graphql

import app.coroutine3.b_2

interface ApolloClientProvider {
    /**
     * SuperGraphClientProvider builds this once, on the first read.
     */
    val client: b_2
}
