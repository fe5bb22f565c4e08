/*
 * Groups the colors, spacings, sizes, a font-scale threshold and the text styles of a checkbox row
 * into one value type with value-based equality. equals compares all 24 properties in declaration
 * order and returns false at the first difference. hashCode folds the same 24 properties in the
 * same order, so equal tokens hash alike. toString prints every property, which makes a difference
 * between two instances readable. A new property needs an entry in all three methods.
 */
package app.checkbox

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp

/**
 * The class and its constructor are internal, so only code in this module can build or read
 * tokens.
 */
internal class CheckboxTokens internal constructor(
  val backgroundColor: Color,
  val checkboxColor: Color,
  val checkmarkColor: Color,
  val primaryTextColor: Color,
  val secondaryTextColor: Color,
  val focusedBackgroundColor: Color,
  val focusedCheckboxColor: Color,
  val focusedPrimaryTextColor: Color,
  val focusedSecondaryTextColor: Color,
  val disabledBackgroundColor: Color,
  val disabledCheckboxColor: Color,
  val disabledPrimaryTextColor: Color,
  val disabledSecondaryTextColor: Color,
  val horizontalPadding: Dp,
  val horizontalItemSpacing: Dp,
  val subTextVerticalSpacing: Dp,
  val minimumHeight: Dp,
  val checkboxContainerSize: Dp,
  val checkboxPadding: Dp,
  val defaultVerticalPadding: Dp,
  val extendedVerticalPadding: Dp,
  val minimumFontScaleToWrapValue: Float,
  val primaryTextStyle: TextStyle,
  val secondaryTextStyle: TextStyle
) {
  /**
   * A shortcut on identity avoids the 24 comparisons when an instance is compared with itself.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true

    // A null other fails the !is check, so no separate null test is needed.
    if (other !is CheckboxTokens) return false

    if (backgroundColor != other.backgroundColor) return false
    if (checkboxColor != other.checkboxColor) return false
    if (checkmarkColor != other.checkmarkColor) return false
    if (primaryTextColor != other.primaryTextColor) return false
    if (secondaryTextColor != other.secondaryTextColor) return false
    if (focusedBackgroundColor != other.focusedBackgroundColor) return false
    if (focusedCheckboxColor != other.focusedCheckboxColor) return false
    if (focusedPrimaryTextColor != other.focusedPrimaryTextColor) return false
    if (focusedSecondaryTextColor != other.focusedSecondaryTextColor) return false
    if (disabledBackgroundColor != other.disabledBackgroundColor) return false
    if (disabledCheckboxColor != other.disabledCheckboxColor) return false
    if (disabledPrimaryTextColor != other.disabledPrimaryTextColor) return false
    if (disabledSecondaryTextColor != other.disabledSecondaryTextColor) return false
    if (horizontalPadding != other.horizontalPadding) return false
    if (horizontalItemSpacing != other.horizontalItemSpacing) return false
    if (subTextVerticalSpacing != other.subTextVerticalSpacing) return false
    if (minimumHeight != other.minimumHeight) return false
    if (checkboxContainerSize != other.checkboxContainerSize) return false
    if (checkboxPadding != other.checkboxPadding) return false
    if (defaultVerticalPadding != other.defaultVerticalPadding) return false
    if (extendedVerticalPadding != other.extendedVerticalPadding) return false
    // The Float is compared with compareTo, which follows the same total order as Float.hashCode:
    // NaN matches NaN, and 0f and -0f differ. This keeps equals consistent with hashCode, which
    // plain != on Floats would not.
    if (minimumFontScaleToWrapValue.compareTo(other.minimumFontScaleToWrapValue) != 0) return false
    if (primaryTextStyle != other.primaryTextStyle) return false
    if (secondaryTextStyle != other.secondaryTextStyle) return false

    return true
  }

  /**
   * Each step multiplies the running result by 31 and adds the next property's hash. The Int
   * arithmetic may overflow and wrap, which is harmless for a hash.
   */
  override fun hashCode(): Int {
    var result = backgroundColor.hashCode()
    result = 31 * result + checkboxColor.hashCode()
    result = 31 * result + checkmarkColor.hashCode()
    result = 31 * result + primaryTextColor.hashCode()
    result = 31 * result + secondaryTextColor.hashCode()
    result = 31 * result + focusedBackgroundColor.hashCode()
    result = 31 * result + focusedCheckboxColor.hashCode()
    result = 31 * result + focusedPrimaryTextColor.hashCode()
    result = 31 * result + focusedSecondaryTextColor.hashCode()
    result = 31 * result + disabledBackgroundColor.hashCode()
    result = 31 * result + disabledCheckboxColor.hashCode()
    result = 31 * result + disabledPrimaryTextColor.hashCode()
    result = 31 * result + disabledSecondaryTextColor.hashCode()
    result = 31 * result + horizontalPadding.hashCode()
    result = 31 * result + horizontalItemSpacing.hashCode()
    result = 31 * result + subTextVerticalSpacing.hashCode()
    result = 31 * result + minimumHeight.hashCode()
    result = 31 * result + checkboxContainerSize.hashCode()
    result = 31 * result + checkboxPadding.hashCode()
    result = 31 * result + defaultVerticalPadding.hashCode()
    result = 31 * result + extendedVerticalPadding.hashCode()
    result = 31 * result + minimumFontScaleToWrapValue.hashCode()
    result = 31 * result + primaryTextStyle.hashCode()
    result = 31 * result + secondaryTextStyle.hashCode()
    return result
  }

  /**
   * Prints every property as name=value in declaration order, so a failed comparison between two
   * tokens can be checked field by field.
   */
  override fun toString(): String {
    return "BaseCheckboxTokens(" +
            "backgroundColor=$backgroundColor, " +
            "checkboxColor=$checkboxColor, " +
            "checkmarkColor=$checkmarkColor, " +
            "primaryTextColor=$primaryTextColor, " +
            "secondaryTextColor=$secondaryTextColor, " +
            "focusedBackgroundColor=$focusedBackgroundColor, " +
            "focusedCheckboxColor=$focusedCheckboxColor, " +
            "focusedPrimaryTextColor=$focusedPrimaryTextColor, " +
            "focusedSecondaryTextColor=$focusedSecondaryTextColor, " +
            "disabledBackgroundColor=$disabledBackgroundColor, " +
            "disabledCheckboxColor=$disabledCheckboxColor, " +
            "disabledPrimaryTextColor=$disabledPrimaryTextColor, " +
            "disabledSecondaryTextColor=$disabledSecondaryTextColor, " +
            "horizontalPadding=$horizontalPadding, " +
            "horizontalItemSpacing=$horizontalItemSpacing, " +
            "subTextVerticalSpacing=$subTextVerticalSpacing, " +
            "minimumHeight=$minimumHeight, " +
            "checkboxContainerSize=$checkboxContainerSize, " +
            "checkboxPadding=$checkboxPadding, " +
            "defaultVerticalPadding=$defaultVerticalPadding, " +
            "extendedVerticalPadding=$extendedVerticalPadding, " +
            "minimumFontScaleToWrapValue=$minimumFontScaleToWrapValue, " +
            "primaryTextStyle=$primaryTextStyle, " +
            "secondaryTextStyle=$secondaryTextStyle)"
  }
}
