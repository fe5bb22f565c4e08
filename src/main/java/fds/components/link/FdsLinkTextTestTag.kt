package fds.components.link

import app.fds.test.MenuTestTag
import app.fds.test.TestTagBase

/**
 * Test tag helper to uniquely identify a [FDSLinkText] instance inside Compose UI tests.
 *
 * @param tag Base prefix for the generated test tag hierarchy.
 */
class FdsLinkTextTestTag(
    val tag: String = "FDSLinkText",
) : TestTagBase() {

    /**
     * Item tags become "<tag>-linkMenuItem-<index>", e.g. "FDSLinkText-linkMenuItem-0".
     */
    private val itemTag = "linkMenuItem"
    private val menuTag = "linkMenu"

    /**
     * Root tag that can be assigned to the link layout modifier.
     */
    val rootTag: String = "$tag-${rootSuffix()}"

    /**
     * Tag for the dropdown that appears when multiple links are detected.
     */
    val menuTestTag: MenuTestTag = MenuTestTag("$tag-$menuTag")

    /**
     * Builds an [MenuTestTag] for the dropdown item matching [index].
     */
    fun itemTestTag(index: Int): MenuTestTag = MenuTestTag("$tag-$itemTag-$index")

    /**
     * Equality depends on tag alone, so two helpers built with the same prefix are equal and
     * generate identical selectors.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FdsLinkTextTestTag) return false
        if (tag != other.tag) return false
        return true
    }

    /**
     * Hashes only tag, matching equals.
     */
    override fun hashCode(): Int {
        return tag.hashCode()
    }

    override fun toString(): String {
        return "FdsLinkTextTestTag(tag=$tag)"
    }
}
