package app.graphql

import H5.d_2
import app.endpoint.ServiceHost
import graphql.input.DateTimeAdapter
import graphql.input.DecimalAdapter
import app.coroutine3.b_2

internal class SuperGraphClientProvider(private val config: ApolloSuperGraphConfig) : ApolloClientProvider {
    private val supergraphEndpoint = "${ServiceHost.WorkplaceDigital.label}/acmesupergraph/v1/graphql "

    private val fallbackEndpoint = "${ServiceHost.WorkplaceDigital.label}/acme/graphql"

    /**
     * Attached to every request by the interceptor added in createClient.
     */
    private val headers = mapOf(
        "FID-ORIGINATING-APP-ID" to config.appId,
        "FID-ORIGINATING-APP-VERSION" to config.appVersion,
        "content-type" to "application/json",
    )
    /**
     * Built once on first access, so later toggle or environment changes never affect it.
     */
    override val client: b_2 by lazy { createClient(endpoint(), headers) }

    private fun endpoint(): String {
        return if (config.supergraphEndpointToggle()) {
            fallbackEndpoint
        } else {
            supergraphEndpoint
        }
    }

    private fun createClient(endpoint: String, headers: Map<String, String>): b_2 {
        return config.okHttpClient.run {
            d_2.d(
                b_2.a_2()
                    .c0(
                        config.replaceResourceHostnameInUrl(endpoint, config.environmentGetter()) { msg ->
                            // log messages are discarded
                        }
                    )
                    .a(DateTimeAdapter.type, v5.b_2.a)
                    .a(DecimalAdapter.type, v5.a_2.a),
                z()
                    .a(headerInterceptor(headers))
                    .c()
            ).c()
        }
    }
}
