package app.fds.test

/**
 * Provides test tags for composables related to Sheets
 *
 * @property tag The id of the sheet
 * @property headerTag Test tag for the top header of the sheet
 * @property titleTag Test tag for the title in the header
 * @property bodyTag Test tag for the content of the sheet
 * @property closeIconTag test tag for the close icon to exit the sheet
 * @property closeButtonTag test tag for the close button within the sheet
 */
data class FDSSheetTestTag internal constructor(private val tag: String = "FDSSheet") : TestTagBase() {
    /**
     * Each tag is prefixed with the sheet id, so two sheets with different ids never share tags.
     */
    val headerTag: String = "$tag-${defaultSuffix()}"
    val titleTag: String = "$tag-${labelSuffix()}"
    val bodyTag: String = "$tag-${contentSuffix()}"
    /**
     * With the default id this is "FDSSheet-closeIcon".
     */
    val closeIconTag: String = "$tag-closeIcon"
    val closeButtonTag: String = "$tag-closeButton"
}
