package app.config3

import app.container.ContainerHolderBase
import app.container.get
import app.container.getSharedContainer

object ConfigProvider : ContainerHolderBase() {

    /**
     * The container reference is fetched once, when the object is first initialized.
     */
    private val container4 = getSharedContainer()

    fun resolveConfig(): AppConfig = container4.get<AppConfig>()
}
