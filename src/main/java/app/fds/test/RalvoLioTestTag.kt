package app.fds.test

/**
 * Test tags of a label-value pair: its row and the texts of its label and value sections.
 */
data class RalvoLioTestTag(private val tag: String = "FDSRalvoLio") : TestTagBase() {
    val rowId = "$tag-${suffix()}"
    val labelSectionKey = "$tag-${labelSuffix()}"
    val labelSectionValue = "$tag-${sublabelSuffix()}"
    val valueSectionKey = "$tag-${valueSuffix()}"
    val valueSectionValue = "$tag-sub${valueSuffix()}"
}
