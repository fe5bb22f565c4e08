/*
 * Builds test tag strings for an action panel, each prefixed by the tag value.
 */
package base.row.action

import app.fds.test.TestTagBase
import iconbutton.IconButtonTestTag

data class FDSActionPanelTestTag(
    private val tag: String = "FDSActionPanelTestTag"
) : TestTagBase() {

    val iconButton = IconButtonTestTag("$tag-iconButton")
    /**
     * The default tag gives FDSActionPanelTestTag-actionText.
     */
    val actionTextTag = "$tag-actionText"

    val iconButtonTestTag = iconButton.iconTag
    val iconButtonLabel = iconButton.buttonTag
}
