package app.fds.test

import fds.checkbox.BelleRiaTestTag

/**
 * Test tags of an options group: its column, texts, sections and one tag set per option.
 */
data class OptionListGroupTestTag(private val tag: String = "FDSOptionsGroup") : TestTagBase() {
    val rootId = "$tag-${rootSuffix()}"
    val promptId = "$tag-prompt"
    val bodyId = "$tag-body"
    val checkboxGroupId = "$tag-error"
    val customComposableId = "$tag-${contentSuffix()}"
    val painterId = "$tag-watermark"
    val selectAllTag = BelleRiaTestTag("$tag-selectAll")

    fun sectionHeaderTestTag(index: Int) = ListSectionHeaderTestTag("$tag-section-$index")

    fun itemTestTag(itemId: String) = BelleRiaTestTag("$tag-$itemId")
}
