/*
 * Builds CheckboxColors from six theme-based colors and derives the other five from them. The
 * unchecked box and unchecked checkmark are the checked colors with alpha 0, so an unchecked box
 * shows only its border.
 */
package app.checkbox

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.theme.AppTheme

object CheckboxDefaults {

  /**
   * Defaults read AppTheme.colors, so this must run inside composition. With the defaults, the
   * checked box, the checked border and the unchecked border all use primaryColor(). The disabled
   * border reuses disabledCheckedBoxColor.
   */
  @Composable
  fun colors(
    checkedBoxColor: Color = AppTheme.colors
      .primaryColor(),
    uncheckedBorderColor: Color = AppTheme.colors
      .primaryColor(),
    checkedCheckmarkColor: Color = AppTheme.colors.surfaceColor(),
    disabledCheckedBoxColor: Color = AppTheme.colors.disabledColor(),
    disabledUncheckedBoxColor: Color = AppTheme.colors.disabledColor(),
    disabledIndeterminateBoxColor: Color =
      AppTheme.colors.disabledColor(),
  ): CheckboxColors = CheckboxColors(
    checkedCheckmarkColor = checkedCheckmarkColor,
    uncheckedCheckmarkColor = checkedCheckmarkColor.copy(alpha = 0f),
    checkedBoxColor = checkedBoxColor,
    uncheckedBoxColor = checkedBoxColor.copy(alpha = 0f),
    disabledCheckedBoxColor = disabledCheckedBoxColor,
    disabledUncheckedBoxColor = disabledUncheckedBoxColor.copy(alpha = 0f),
    disabledIndeterminateBoxColor = disabledIndeterminateBoxColor,
    checkedBorderColor = checkedBoxColor,
    uncheckedBorderColor = uncheckedBorderColor,
    disabledBorderColor = disabledCheckedBoxColor,
    disabledIndeterminateBorderColor = disabledIndeterminateBoxColor,
  )
}
