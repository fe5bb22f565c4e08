/*
 * Singleton module that keeps an ApolloSuperGraphConfig in a container and exposes a lazily built
 * ApolloComponent. onCreate registers a ConfigResolver under the config's TypeKey. Both config and
 * the resolver look the config up and throw when it is absent. getComponent builds the component
 * on its first call, reading config at that moment.
 */
package app.graphql

import app.container.Container
import app.container.ContainerHolderBase
import app.container.TypeKey
import app.container.add

object ApolloModule : ContainerHolderBase() {

    private val appContainer = container

    /**
     * Initialized only once, so the config present at the first getComponent call is the one kept.
     */
    private val apolloComponent by lazy { ApolloComponent(config) }

    /**
     * Looked up on every access; requireNotNull throws IllegalArgumentException with this message
     * when the lookup returns null.
     */
    val config: ApolloSuperGraphConfig
        get() = requireNotNull(
            appContainer.getOrLog(TypeKey(ApolloSuperGraphConfig::class)) { }
        ) { "There is no instance of ${ApolloSuperGraphConfig::class.qualifiedName} added in the container" }

    override fun onCreate(container: Container) {
        super.onCreate(container)
        this.container.add(TypeKey(ApolloSuperGraphConfig::class), { }, ConfigResolver(container))
    }

    private class ConfigResolver(
        private val container: Container
    ) : (Container) -> ApolloSuperGraphConfig {

        override fun invoke(scope: Container): ApolloSuperGraphConfig {
            return requireNotNull(
                container.getOrLog(TypeKey(ApolloSuperGraphConfig::class)) { }
            ) { "There is no instance of ${ApolloSuperGraphConfig::class.qualifiedName} added in the container" }
        }
    }

    fun getComponent(): ApolloComponent {
        return apolloComponent
    }
}
