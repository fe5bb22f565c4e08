package app.ralvolio

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Represents the design tokens for interactive LVP elements.
 *
 * @param backgroundColor The color of the background.
 * @param focusedBackgroundColor The color of the background when focused.
 * @param disabledBackgroundColor The color of the background when disabled.
 * @param horizontalPadding The horizontal padding within the element.
 * @param horizontalItemSpacing The horizontal spacing between items.
 * @param minimumHeight The minimum height of the element.
 * @param verticalPadding The vertical padding within the element.
 */
class InteractiveLvpTokens(
    backgroundColor: Color,
    focusedBackgroundColor: Color,
    disabledBackgroundColor: Color,
    horizontalPadding: Dp,
    horizontalItemSpacing: Dp,
    minimumHeight: Dp,
    verticalPadding: Dp,
) {

  /** The color of the background. */
  val backgroundColor: Color = backgroundColor
  
    /** The color of the background when focused. */
    val focusedBackgroundColor: Color = focusedBackgroundColor
    
    /** The color of the background when disabled. */
    val disabledBackgroundColor: Color = disabledBackgroundColor
    
    /** The horizontal padding within the element. */
    val horizontalPadding: Dp = horizontalPadding
    
    /** The horizontal spacing between items. */
    val horizontalItemSpacing: Dp = horizontalItemSpacing
    
    /** The minimum height of the element. */
    val minimumHeight: Dp = minimumHeight
    
    /** The vertical padding within the element. */
    val verticalPadding: Dp = verticalPadding
    

  /**
   * Value equality over all seven fields, so instances built separately from the same theme values
   * compare equal. When a field is added, keep this method, hashCode and toString in step with the
   * constructor.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    // The class is final, so only InteractiveLvpTokens instances can match.
    if (other !is InteractiveLvpTokens) {
      return false
    }
    if (backgroundColor != other.backgroundColor) {
      return false
    }

    if (focusedBackgroundColor != other.focusedBackgroundColor) {
      return false
    }

    if (disabledBackgroundColor != other.disabledBackgroundColor) {
      return false
    }

    if (horizontalPadding != other.horizontalPadding) {
      return false
    }

    if (horizontalItemSpacing != other.horizontalItemSpacing) {
      return false
    }

    if (minimumHeight != other.minimumHeight) {
      return false
    }

    if (verticalPadding != other.verticalPadding) {
      return false
    }
    return true
  }

  /**
   * Uses the same seven fields as equals, so equal instances hash equally. Each step multiplies by
   * 31 and adds the next field's hash, with Int overflow wrapping.
   */
  override fun hashCode(): Int {
    return ((((((backgroundColor.hashCode() * 31 +
      focusedBackgroundColor.hashCode()) * 31 +
      disabledBackgroundColor.hashCode()) * 31 +
      horizontalPadding.hashCode()) * 31 +
      horizontalItemSpacing.hashCode()) * 31 +
      minimumHeight.hashCode()) * 31 +
      verticalPadding.hashCode())
  }

  /**
   * Prints all seven fields. The prefix is a fixed string and does not follow the class name.
   */
  override fun toString(): String {
    return "FDSInteractiveLVPTokens(backgroundColor=${backgroundColor.toString()}," +
      " focusedBackgroundColor=${focusedBackgroundColor.toString()}," +
      " disabledBackgroundColor=${disabledBackgroundColor.toString()}," +
      " horizontalPadding=${horizontalPadding.toString()}," +
      " horizontalItemSpacing=${horizontalItemSpacing.toString()}," +
      " minimumHeight=${minimumHeight.toString()}," +
      " verticalPadding=${verticalPadding.toString()})"
  }
}
