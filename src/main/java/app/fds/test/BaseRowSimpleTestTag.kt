package app.fds.test

import fds.base.row.RowTestTag

/**
 * Test tags of a simple row: the base row and its label section with the label and sublabel texts.
 */
data class BaseRowSimpleTestTag(private val tag: String = "FDSBaseRowSimple") : TestTagBase() {
    val baseRow = RowTestTag("$tag-baseRow")
    val labelSection = "$tag-labelSection"
    val labelSectionKey = "$labelSection-${labelSuffix()}"
    val labelSectionValue = "$labelSection-${sublabelSuffix()}"
    val baseRowValue = "$tag-${valueSuffix()}"
}
