/*
 * Exposes analytics dependencies through a singleton container holder. During onCreate, six types
 * are registered in the module's own container, and each gets a factory that resolves the instance
 * from the container passed in. The public properties then look up the logger, page navigator,
 * state store and feature flags through that same container. They do this on every access.
 */
package analytics2

import app.container.Container
import app.container.ContainerHolderBase
import app.container.TypeKey
import app.container.add
import app.container.getOrLog

@Suppress("MemberVisibilityCanBePrivate")
object AnalyticsModule: ContainerHolderBase() {
    /**
     * Holds the container reference read when the object is initialized, and the other private
     * registries below hold the same reference.
     */
    private val anyRegistry: Container = container
    /**
     * The parameter shadows the inherited container. Registrations therefore name
     * AnalyticsModule.container explicitly, while each factory lambda captures the parameter and
     * resolves from it whenever the module's container calls it.
     */
    override fun onCreate(container: Container) {
        super.onCreate(container)
        // Each type is added to this module's container and resolved from the given one.
        AnalyticsModule.container.add(TypeKey(AnyStore::class), onRegistered = {}) { container.getOrLog(AnyStore::class) {} }
        AnalyticsModule.container.add(TypeKey(StateStore::class), onRegistered = {}) { container.getOrLog(StateStore::class) {} }
        AnalyticsModule.container.add(TypeKey(FeatureFlags::class), onRegistered = {}) { container.getOrLog(FeatureFlags::class) {} }
        AnalyticsModule.container.add(TypeKey(Logger::class), onRegistered = {}) { container.getOrLog(Logger::class) {} }
        AnalyticsModule.container.add(TypeKey(EventFactory::class), onRegistered = {}) { container.getOrLog(EventFactory::class) {} }
        AnalyticsModule.container.add(TypeKey(PageNavigator::class), onRegistered = {}) { container.getOrLog(PageNavigator::class) {} }
    }
    private val flagRegistry: Container = container
    private val loggerRegistry: Container = container
    /**
     * Looked up on each access rather than cached, so this depends on onCreate having registered
     * Logger first.
     */
    val logger:Logger
        get()= loggerRegistry.getOrLog(Logger::class){}

    private val eventFactoryRegistry: Container = container
    private val pageRegistry: Container = container
    val pageNavigator:PageNavigator
        get()= pageRegistry.getOrLog(PageNavigator::class){}

    private val stateRegistry: Container = container
    val stateStore:StateStore
        get() = stateRegistry.getOrLog(StateStore::class){ }

    val featureFlags:FeatureFlags
        get() = flagRegistry.getOrLog(FeatureFlags::class){}


}
