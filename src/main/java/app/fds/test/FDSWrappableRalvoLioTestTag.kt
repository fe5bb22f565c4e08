package app.fds.test

/**
 * Provides test tags for composables related to FDSWrappableRalvoLio and its subcomposables
 *
 * @property tag The base tag for this composable
 * @property pairTestTags Test tag for base FDSRalvoLioTestTags
 * @property wrapperTag Test tag for FDSWrappableRalvoLio base composable layout
 * @property labelTag Test tag for inherited FDSRalvoLioTestTag labelSectionKey
 * @property valueTag Test tag for inherited FDSRalvoLioTestTag labelSectionValue
 * @property trailingTag Test tag for inherited FDSRalvoLioTestTag valueSectionKey
 * @property helperTag Test tag for inherited FDSRalvoLioTestTag valueSectionValue
 */
data class FDSWrappableRalvoLioTestTag internal constructor(
    private val tag: String = "FDSRalvoLio"
) : TestTagBase() {
    /**
     * Must be declared before the aliases below, which read it during construction; otherwise they
     * would see null.
     */
    val pairTestTags = RalvoLioTestTag("$tag-ralvoLio")
    val wrapperTag = "$tag-${defaultSuffix()}"

    /**
     * These four only rename the nested pair's tags, so changing the pair base tag changes them
     * too.
     */
    val labelTag = pairTestTags.labelSectionKey
    val valueTag = pairTestTags.labelSectionValue
    val trailingTag = pairTestTags.valueSectionKey
    val helperTag = pairTestTags.valueSectionValue
}
