/*
 * Settings for building the GraphQL client; the function fields are invoked at client creation,
 * and the toggle defaults to false.
 */
package app.graphql

import okhttp3.OkHttpClient

data class ApolloSuperGraphConfig(
    val appId: String,
    val appVersion: String,
    val okHttpClient: OkHttpClient,
    val environmentGetter: () -> String,
    val supergraphEndpointToggle: () -> Boolean = { false },
    val replaceResourceHostnameInUrl: (endpoint: String, environment: String, logger: (String) -> Unit) -> String
)
