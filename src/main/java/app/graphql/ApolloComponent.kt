/*
 * Builds one SuperGraphClientProvider from the config the first time clientProvider is read.
 */
package app.graphql

class ApolloComponent(private val config: ApolloSuperGraphConfig) {
    val clientProvider: ApolloClientProvider by lazy {
        SuperGraphClientProvider(config)
    }
}
