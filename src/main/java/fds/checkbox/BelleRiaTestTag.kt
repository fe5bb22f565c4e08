/*
 * Derives checkbox test tag strings from one base tag by appending a hyphen and a type suffix. It
 * yields an option tag and a wrapped labeling tag, whose parts are held in private fields.
 */
package fds.checkbox

import app.fds.test.FDSWrappableRalvoLioTestTag
import app.fds.test.TestTagBase

data class BelleRiaTestTag(
    private val tag: String = "FDSCheckbox"
) : TestTagBase() {
    private val optionType = "option"
    private val labelingType = "labeling"


    private val labeling = FDSWrappableRalvoLioTestTag(tag + "-" + labelingType)

    fun getLabeling() = labeling

    /**
     * With the default base, this yields FDSCheckbox-option.
     */
    private val optionTag = tag + "-" + optionType

    fun getOptionTag() = optionTag

    private val labelingLabel = labeling.labelTag

    private val labelingHint = labeling.valueTag

    private val labelingState = labeling.trailingTag

    private val labelingError = labeling.helperTag

    private val labelingDescription = labeling.wrapperTag

}
