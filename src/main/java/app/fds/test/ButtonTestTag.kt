package app.fds.test

/**
 * Test tags of a button: the secondary id tags the button's label text.
 */
class ButtonTestTag(private val tag: String = "FDSButton") : TestTagBase() {
    val secondaryId = "$tag-${labelSuffix()}"
}
