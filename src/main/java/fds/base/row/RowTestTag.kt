package fds.base.row

import app.fds.test.TestTagBase

/**
 * Test tag configuration for the base row composable.
 *
 * Provides test tags for the main row container and the leading visual element.
 *
 * @param tag The root tag identifying the row. Defaults to `"FDSBaseRow"`.
 */
class RowTestTag(private val tag: String = "FDSBaseRow") : TestTagBase() {

    private val leadingVisualSuffix: String = "LeadingVisual"

    /** Complete test tag for the row's main container. */
    val fullTestTag: String = "$tag-${suffix()}"

    /** Test tag assigned to the leading icon or image composable. */
    val leadingVisualTestTag: String = "$tag-${leadingVisualSuffix}"

    /**
     * Equality and hashCode depend only on the root tag, so two instances made with the same tag
     * are interchangeable.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RowTestTag) return false
        if (tag != other.tag) return false
        return true
    }

    override fun hashCode(): Int {
        return tag.hashCode()
    }

    override fun toString(): String {
        return "FDSBaseRowTestTag(tag=$tag)"
    }
}
