package app.fds.test

/**
 * Test tags for the loading indicator: its container, the spinning arc and the label.
 */
class LoadingIndicatorTestTag(private val tag: String = "FDSLoadingIndicator") : TestTagBase() {
    val containerId: String = "$tag-${suffix()}"
    val indicatorId: String = "$tag-indicator"
    val labelId: String = "$tag-${labelSuffix()}"
}
