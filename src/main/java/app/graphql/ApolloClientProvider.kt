/*
 * Contract for anything that supplies an ApolloClient through a read-only client property.
 */
package app.graphql

import com.apollographql.apollo.ApolloClient

interface ApolloClientProvider {
    val client: ApolloClient
}
