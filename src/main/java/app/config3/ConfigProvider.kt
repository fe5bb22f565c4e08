/*
 * Fetches the shared container once, when the object is initialized, then asks it for an AppConfig
 * on every resolveConfig call.
 */
package app.config3

import app.container.ContainerHolderBase
import app.container.get
import app.container.getSharedContainer

object ConfigProvider : ContainerHolderBase() {

    private val sharedContainer = getSharedContainer()

    fun resolveConfig(): AppConfig = sharedContainer.get<AppConfig>()
}
