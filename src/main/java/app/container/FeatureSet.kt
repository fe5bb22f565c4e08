package app.container

/**
 * Groups features under one ContainerFeature and keeps the default no-op onDestroy.
 */
class FeatureSet<C : Container>(private val features: List<ContainerFeature<C>>) : ContainerFeature<C> {
}
