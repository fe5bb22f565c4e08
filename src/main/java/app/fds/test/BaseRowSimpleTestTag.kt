package app.fds.test

import app.ralvolio.LabelSectionTestTag
import fds.base.row.RowTestTag

/**
 * Test tags of a simple row: the base row and its label section with the label and sublabel texts.
 */
data class BaseRowSimpleTestTag(private val tag: String = "FDSBaseRowSimple") : TestTagBase() {
    val baseRow = RowTestTag("$tag-baseRow")
    val labelSection = LabelSectionTestTag("$tag-labelSection")
    val labelSectionKey = labelSection.labelTag
    val labelSectionValue = labelSection.sublabelTag
    val baseRowValue = "$tag-${valueSuffix()}"
}
