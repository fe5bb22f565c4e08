/*
 * Supplies one ApolloClient for a GraphQL endpoint chosen by a toggle. The client is built lazily
 * on first access. The chosen endpoint is passed, with the current environment, through
 * replaceResourceHostnameInUrl. The client is paired with a derived OkHttp client that adds fixed
 * identification headers to every request.
 */
package app.graphql

import app.endpoint.ServiceHost
import graphql.input.DateTimeAdapter
import graphql.input.DecimalAdapter
import com.apollographql.adapter.core.BigDecimalAdapter
import com.apollographql.adapter.core.ZonedDateTimeAdapter
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.network.okHttpClient

internal class SuperGraphClientProvider(private val config: ApolloSuperGraphConfig) : ApolloClientProvider {
    private val supergraphEndpoint = "${ServiceHost.WorkplaceDigital.label}/acmesupergraph/v1/graphql"

    private val fallbackEndpoint = "${ServiceHost.WorkplaceDigital.label}/acme/graphql"

    /**
     * Values are read from config when the provider is constructed.
     */
    private val headers = mapOf(
        "FID-ORIGINATING-APP-ID" to config.appId,
        "FID-ORIGINATING-APP-VERSION" to config.appVersion,
        "content-type" to "application/json",
    )
    /**
     * The toggle and environment are read once here, so later changes do not affect a client that
     * is already built.
     */
    override val client: ApolloClient by lazy { createClient(endpoint(), headers) }

    private fun endpoint(): String {
        return if (config.supergraphEndpointToggle()) {
            supergraphEndpoint
        } else {
            fallbackEndpoint
        }
    }

    private fun createClient(endpoint: String, headers: Map<String, String>): ApolloClient {
        // newBuilder shares the configured client's settings and leaves that client itself without
        // the added interceptor.
        return config.okHttpClient.run {
                ApolloClient.Builder()
                    .serverUrl(
                        config.replaceResourceHostnameInUrl(endpoint, config.environmentGetter()) { msg ->
                            // log messages are discarded
                        }
                    )
                    .addCustomScalarAdapter(DateTimeAdapter.type, ZonedDateTimeAdapter)
                    .addCustomScalarAdapter(DecimalAdapter.type, BigDecimalAdapter)
                    .okHttpClient(
                        newBuilder()
                            .addInterceptor(headerInterceptor(headers))
                            .build()
                    ).build()
        }
    }
}
