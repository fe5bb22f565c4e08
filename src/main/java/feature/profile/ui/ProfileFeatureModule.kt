package feature.profile.ui

import app.container.Container
import app.container.ContainerHolderBase
import app.container.TypeKey

/**
 * The module for this feature that uses DI container to bind the single config instance
 */
internal object ProfileFeatureModule : ContainerHolderBase() {

    /**
     * This is the container onCreate registers into, so getProfileConfig reads the config exposed
     * there.
     */
    private val featureContainer = moduleContainer

    override fun onCreate(container: Container) {
        super.onCreate(container)
        // Makes the config held by the given container available through this module's own container
        moduleContainer.register(TypeKey(ProfileHeliosAndroidConfig::class), {}) {
            // Throws IllegalArgumentException with this message when the given container holds no
            // config.
            requireNotNull(container.find(TypeKey(ProfileHeliosAndroidConfig::class)) {}) {
                "There is no instance of ${ProfileHeliosAndroidConfig::class.qualifiedName} added in the container"
            }
        }
    }


    /**
     * returns the registered [ProfileHeliosAndroidConfig] instance when needed
     */
    fun getProfileConfig(): ProfileHeliosAndroidConfig =
        requireNotNull(featureContainer.find(TypeKey(ProfileHeliosAndroidConfig::class)) {}) {
            "There is no instance of ${ProfileHeliosAndroidConfig::class.qualifiedName} added in the container"
        }
}
