package app.navigation

/**
 * Builds a [RouteConfig] using a configuration block.
 *
 * This function provides a declarative way to configure routes with a [RouteConfigBuilder].
 *
 * @param block Configuration block for the builder
 * @return Configured [RouteConfig]
 */
fun buildRouteConfig(block: RouteConfigBuilder.() -> Unit): RouteConfig {
    val builder = RouteConfigBuilder()
    block(builder)
    // Throws IllegalArgumentException if the block never called withFactory.
    return builder.build()
}
