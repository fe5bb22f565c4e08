/*
 * Derives the test tags for a row action from one base tag, giving each nested part its own tag.
 */
package components.row

import app.fds.test.BaseRowSimpleTestTag
import app.fds.test.TestTagBase
import base.row.action.FDSActionPanelTestTag

/**
 * Only tag is a constructor property, so equality, hashCode and copy compare just that string.
 */
data class FDSRowActionTestTag(private val tag: String = "FDSRowActionTestTag") :
    TestTagBase() {
    /**
     * With the default tag this gives "FDSRowActionTestTag-baseRowSimple".
     */
    val baseRow: BaseRowSimpleTestTag = BaseRowSimpleTestTag("$tag-baseRowSimple")
    val actionPanel: FDSActionPanelTestTag = FDSActionPanelTestTag("$tag-actionPanel")

    /**
     * These values are read from the nested tag objects once, when this object is built.
     */
    private val baseRowIconTag: String = baseRow.labelSectionKey
    private val baseRowTitleTag: String = baseRow.labelSectionValue
    private val baseRowSubtitleTag: String = baseRow.baseRowValue
    private val actionPanelFirstTag: String = actionPanel.actionTextTag
    private val actionPanelSecondTag: String = actionPanel.iconButtonTestTag
    private val actionPanelThirdTag: String = actionPanel.iconButtonLabel
}
