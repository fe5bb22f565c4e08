package feature.profile.ui

import app.container.Container
import app.container.ContainerHolderBase
import app.container.TypeKey
import app.container.find
import app.container.register

/**
 * The module for this feature that uses DI container to bind the single config instance
 */
internal object ProfileFeatureModule : ContainerHolderBase() {

    /**
     * This is the container onCreate registers into, so profileConfig reads the config exposed
     * there.
     */
    private val featureContainer = container

    override fun onCreate(container: Container) {
        super.onCreate(container)
        // Makes the config held by the given container available through this module's own container
        this.container.register(TypeKey(ProfileConfig::class), {}) {
            // Throws IllegalArgumentException with this message when the given container holds no
            // config.
            requireNotNull(container.find(TypeKey(ProfileConfig::class)) {}) {
                "There is no instance of ${ProfileConfig::class.qualifiedName} added in the container"
            }
        }
    }


    /**
     * returns the registered [ProfileConfig] instance when needed
     */
    val profileConfig: ProfileConfig get() =
        requireNotNull(featureContainer.find(TypeKey(ProfileConfig::class)) {}) {
            "There is no instance of ${ProfileConfig::class.qualifiedName} added in the container"
        }
}
