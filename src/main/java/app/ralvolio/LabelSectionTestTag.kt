package app.ralvolio

import app.fds.test.TestTagBase

/**
 * Maintains the generated test tags and related functions for components from folder: label-value-pair.
 *
 * @param tag The tag that identifies this composable in the UI tree. This tag is used as base for
 * internal composables in the UI tree. Internal composables use the value of this tag
 * appended with a unique value identifying its composable for their own generated test tags.
 */
class LabelSectionTestTag(
  private val tag: String = "FDSLabelSection"
) : TestTagBase() {
  /**
   * All three tags are fixed at construction from tag plus a suffix. With the default tag, each
   * one starts with "FDSLabelSection-".
   */
  val labelTag: String = "$tag-${labelSuffix()}"

  val valueTag: String = "$tag-${valueSuffix()}"

  val sublabelTag: String = "$tag-${sublabelSuffix()}"

  /**
   * Only tag is compared. The three derived tags are not.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LabelSectionTestTag) return false
    if (tag != other.tag) return false

    return true
  }

  override fun hashCode(): Int {
    return tag.hashCode()
  }

  override fun toString(): String {
    return "FDSLabelSectionTestTag(tag=$tag)"
  }
}
