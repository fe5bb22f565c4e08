/*
 * Holds the eight dimensions a list row is drawn with and gives them value semantics written by
 * hand: equality, hashing and a readable string.
 */
package apex.listrow

import androidx.compose.ui.unit.Dp

internal class ListRowTokens(
  val clipCornerRadius: Dp,
  val borderCornerRadius: Dp,
  val strokeWidth: Dp,
  val minHeight: Dp,
  val iconSize: Dp,
  val horizontalPadding: Dp,
  val verticalPadding: Dp,
  val horizontalSpacing: Dp,
) {
  /**
   * Equal only when all eight Dp fields match. An identity check returns early, and any other type
   * is unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ListRowTokens) return false
    if (this.clipCornerRadius != other.clipCornerRadius) return false
    if (this.borderCornerRadius != other.borderCornerRadius) return false
    if (this.strokeWidth != other.strokeWidth) return false
    if (this.minHeight != other.minHeight) return false
    if (this.iconSize != other.iconSize) return false
    if (this.horizontalPadding != other.horizontalPadding) return false
    if (this.verticalPadding != other.verticalPadding) return false
    if (this.horizontalSpacing != other.horizontalSpacing) return false
    return true
  }

  /**
   * Folds the fields in declaration order with the usual multiply-by-31 step. Because it uses the
   * same eight fields as equals, equal instances always get equal hashes.
   */
  override fun hashCode(): Int {
    var result = this.clipCornerRadius.hashCode() * 31 + this.borderCornerRadius.hashCode()
    result = result * 31 + this.strokeWidth.hashCode()
    result = result * 31 + this.minHeight.hashCode()
    result = result * 31 + this.iconSize.hashCode()
    result = result * 31 + this.horizontalPadding.hashCode()
    result = result * 31 + this.verticalPadding.hashCode()
    result = result * 31 + this.horizontalSpacing.hashCode()
    return result
  }

  /**
   * Prints every field name with its Dp value, so two token sets can be compared in logs or test
   * failures.
   */
  override fun toString(): String {
    return "ListRowTokens(clipCornerRadius=$clipCornerRadius, borderCornerRadius=$borderCornerRadius, strokeWidth=$strokeWidth, minHeight=$minHeight, " +
        "iconSize=$iconSize, horizontalPadding=$horizontalPadding, verticalPadding=$verticalPadding, " +
        "horizontalSpacing=$horizontalSpacing)"
  }
}
