package app.fds.test

/**
 * Test tags for a list section header: the header block and its title text.
 */
class ListSectionHeaderTestTag(private val tag: String = "FDSListSectionHeader") : TestTagBase() {
    val titleId: String = "$tag-${suffix()}"
    val headerId: String = "$tag-${labelSuffix()}"
}
