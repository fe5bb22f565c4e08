/*
 * Singleton that, on onCreate, registers the SecurityCenterFeatureConfig in its own container by
 * copying it from the container passed in, throwing if that one lacks it.
 */
package app.securitycenter

import app.container.Container
import app.container.ContainerHolderBase
import app.container.TypeKey

object SecurityCenterFeature : ContainerHolderBase() {
    /**
     * Holds the value of container as read when this object is initialised, and getConfig reads
     * only from it.
     */
    private val cachedContainer = container
    override fun onCreate(container: Container) {
        super.onCreate(container)
        this.container.getOrCreate(
            TypeKey(SecurityCenterFeatureConfig::class),
            {}
        ) {
            container.getOrLog(
                TypeKey(SecurityCenterFeatureConfig::class),
                {}
            )
                ?: throw IllegalArgumentException("There is no instance of ${SecurityCenterFeatureConfig::class.qualifiedName} added in the container")
        }
    }


    /**
     * Throws IllegalArgumentException when getOrLog returns null.
     */
    fun getConfig() = cachedContainer.getOrLog(
        TypeKey(SecurityCenterFeatureConfig::class),
        {}
    )
        ?: throw IllegalArgumentException("There is no instance of ${SecurityCenterFeatureConfig::class.qualifiedName} added in the container")


    fun getDomainUseCases() = getConfig().domainUseCases
}
