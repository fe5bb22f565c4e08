package app.fds.test

/**
 * Test tags for the top app bar
 *
 * @param tag A unique identifier for this test tag class
 * @property containerTag Test tag for top app bar container
 * @property titleTag Test tag for top app bar title text
 */
data class FDSTopAppBarTestTag internal constructor(private val tag: String = "FDSTopAppBar") : TestTagBase() {
    /**
     * With the default id this is "FDSTopAppBar-container"; titleTag uses the content suffix.
     */
    val containerTag = "$tag-container"
    val titleTag = "$tag-${contentSuffix()}"
    private val navigationIconTag = "$tag-${navigationIconSuffix()}"
}
