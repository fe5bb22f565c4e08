/*
 * Bridges an ApiClient from an outer container into this module's own container so that
 * resolveCoordinator can return it. onCreate must run first. If the lookup finds nothing,
 * requireNotNull throws IllegalArgumentException with the message shown.
 */
package documentupload

import app.container.Container
import app.container.ContainerHolderBase
import app.container.TypeKey
import app.container.add

object DocumentUploadModule : ContainerHolderBase() {

    /**
     * Captured once, when the object is initialised, from the inherited container property.
     */
    private val moduleContainer: Container = container

    override fun onCreate(container: Container) {
        super.onCreate(container)
        // Makes the ApiClient of the given container available in this module's container.
        this.container.add(TypeKey(ApiClient::class), {}) {
            // Here container is the onCreate parameter, so the outer container is read, and only
            // when this lambda runs.
            requireNotNull(container.getOrLog(TypeKey(ApiClient::class)) {}) {
                "There is no instance of ${ApiClient::class.qualifiedName} added in the container"
            }
        }
    }

    fun resolveCoordinator(): ApiClient {
        return requireNotNull(moduleContainer.getOrLog(TypeKey(ApiClient::class)) {}) {
            "There is no instance of ${ApiClient::class.qualifiedName} added in the container"
        }
    }
}
