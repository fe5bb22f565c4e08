/*
 * Exposes the security center use cases as a lazily built singleton. It re-registers the config
 * and the flags from the incoming container into its own container, so they can be resolved later.
 */
package app.di2

import analytics2.FeatureFlags
import app.container.Container
import app.container.ContainerHolderBase
import app.container.TypeKey
import app.container.add
import app.container.resolve

/**
 * Feature module providing dependencies from the container.
 */
object FeatureModule : ContainerHolderBase(){

    /**
     * Both fields point at the same holder container.
     */
    private val stateContainer = container
    private val toggleContainer = container

    private val config: SecurityCenterDomainFeatureConfig
        get() = stateContainer.resolve()
    private val toggles: FeatureFlags
        get() = toggleContainer.resolve()

    /**
     * Config and flags are resolved only on first access, so onCreate must have run before then.
     */
    val domainUseCases: SecurityCenterDomainUseCases by lazy { FeatureFactory(config, toggles).feature }

    override fun onCreate(container: Container) {
        super.onCreate(container)

        // Inside the lambda, container is the onCreate parameter, not this.container, so each
        // lookup reads from the outer container.
        this.container.add(TypeKey(SecurityCenterDomainFeatureConfig::class),{}){
            container.resolve<SecurityCenterDomainFeatureConfig>()
        }

        this.container.add(TypeKey(FeatureFlags::class),{}){
            container.resolve<FeatureFlags>()
        }
    }
}
