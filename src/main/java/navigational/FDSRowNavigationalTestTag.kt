/*
 * Derives the test tags for a navigational row and its base row, hint button, action and
 * navigation parts from one prefix string, nesting child tags under that prefix.
 */
package navigational

import app.fds.test.BaseRowSimpleTestTag
import app.fds.test.ButtonTestTag
import app.fds.test.TestTagBase

class FDSRowNavigationalTestTag(private val tag: String = "FDSRowActionTestTag") : TestTagBase() {
    private val rowActionName = "rowAction"
    private val rowNavigationName = "rowNavigation"

    val baseRow = BaseRowSimpleTestTag("$tag-baseRowSimple")
    private val hintButton = ButtonTestTag("$tag-hintButton")

    private val baseRowTrailingTag = baseRow.labelSectionKey
    private val baseRowContentTag = baseRow.labelSectionValue
    val baseRowLabelTag = baseRow.baseRowValue
    val hintButtonLabelTag = hintButton.secondaryId
    /**
     * With the default prefix this yields "FDSRowActionTestTag-rowAction".
     */
    val rowActionTag = "$tag-$rowActionName"
    val rowNavigationTag = "$tag-$rowNavigationName"

    /**
     * Equality and hashing rest only on the prefix, since every other tag is derived from it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FDSRowNavigationalTestTag) return false

        if (tag != other.tag) return false

        return true
    }

    override fun hashCode(): Int {
        return tag.hashCode()
    }

    override fun toString(): String {
        return "FDSRowNavigationalTestTag(tag=$tag)"
    }
}
