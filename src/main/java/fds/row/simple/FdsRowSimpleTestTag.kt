/*
 * Builds a BaseRowSimpleTestTag from the tag plus a fixed suffix and hands it out through
 * testTags().
 */
package fds.row.simple

import app.fds.test.BaseRowSimpleTestTag
import app.fds.test.TestTagBase

/**
 * Wrapper class for a FDSRowSimple TestTag.
 */
data class FDSRowSimpleTestTag(
    private val tag: String = "FDSRowSimpleTestTag"
) : TestTagBase() {
    /**
     * With the default tag this becomes "FDSRowSimpleTestTag-baseRowSimple".
     */
    private val rowTags = BaseRowSimpleTestTag(tag + "-baseRowSimple")
    /**
     * These body properties are left out of the data class's equals and hashCode, which compare
     * only tag.
     */
    private val titleTag = rowTags.getLabelSectionKey()
    private val subtitleTag = rowTags.getLabelSectionValue()
    private val iconTag = rowTags.getBaseRowKey()
    private val actionTag = rowTags.getBaseRowValue()

    fun testTags(): BaseRowSimpleTestTag = rowTags
}
