package app.graphql

import wk.o_2

data class ApolloSuperGraphConfig(
    val appId: String,
    val appVersion: String,
    val okHttpClient: o_2,
    val environmentGetter: () -> String,
    val supergraphEndpointToggle: () -> Boolean = { false },
    val replaceResourceHostnameInUrl: (endpoint: String, environment: String, logger: (String) -> Unit) -> String
)
