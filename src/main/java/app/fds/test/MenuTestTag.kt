package app.fds.test

/**
 * Test tags for a dropdown menu and its items.
 */
class MenuTestTag(private val tag: String = "FDSMenu") : TestTagBase() {
    val menuId: String = "$tag-${suffix()}"
    val menuItemId: String = "$tag-item"
}
