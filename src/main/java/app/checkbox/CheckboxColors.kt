/*
 * Picks the border, box and checkmark colors for a checkbox from an enabled flag and a
 * ToggleableState, and returns each as a Compose State so that drawing code reads the current
 * color, which may still be animating. Enabled border and box colors, and the checkmark color,
 * animate with a tween. The tween runs for the full TransitionDuration when the target state is
 * Off and for half of it otherwise. Disabled border and box colors change at once. equals and
 * hashCode cover all eleven colors, so two instances built from the same colors are equal.
 */
package app.checkbox

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.state.ToggleableState

// Animation length in milliseconds when moving to the Off state; other states use half of it.
private const val TransitionDuration = 100

/**
 * The constructor is internal, so code outside the module has to get instances from a factory such
 * as CheckboxDefaults.colors.
 */
class CheckboxColors internal constructor(
  private val checkedCheckmarkColor: Color,
  private val uncheckedCheckmarkColor: Color,
  private val checkedBoxColor: Color,
  private val uncheckedBoxColor: Color,
  private val disabledCheckedBoxColor: Color,
  private val disabledUncheckedBoxColor: Color,
  private val disabledIndeterminateBoxColor: Color,
  private val checkedBorderColor: Color,
  private val uncheckedBorderColor: Color,
  private val disabledBorderColor: Color,
  private val disabledIndeterminateBorderColor: Color,
) {

  /**
   * When enabled, On and Indeterminate share the checked border. When disabled, On and Off share
   * one border and Indeterminate has its own. For example, an enabled checkbox moving to Off
   * animates over 100 ms, and one moving to On animates over 50 ms.
   */
  @Composable
  internal fun borderColor(
    enabled: Boolean,
    state: ToggleableState
  ): State<Color> {
    val targetValue = if (enabled) {
      when (state) {
        ToggleableState.On, ToggleableState.Indeterminate -> checkedBorderColor
        ToggleableState.Off -> uncheckedBorderColor
      }
    } else {
      when (state) {
        ToggleableState.On, ToggleableState.Off -> disabledBorderColor
        ToggleableState.Indeterminate -> disabledIndeterminateBorderColor
      }
    }
    // Disabled colors skip animation. rememberUpdatedState still wraps them in a State, so callers
    // read both branches the same way.
    return if (enabled) {
      animateColorAsState(
        targetValue = targetValue,
        animationSpec = tween(
          if (state == ToggleableState.Off)
            TransitionDuration
          else
            TransitionDuration / 2
        )
      )
    } else {
      rememberUpdatedState(targetValue)
    }
  }

  /**
   * Unlike the border, a disabled box has a separate color for each of the three states.
   */
  @Composable
  internal fun boxColor(
    enabled: Boolean,
    state: ToggleableState
  ): State<Color> {
    val targetValue = if (enabled) {
      when (state) {
        ToggleableState.On, ToggleableState.Indeterminate -> checkedBoxColor
        ToggleableState.Off -> uncheckedBoxColor
      }
    } else {
      when (state) {
        ToggleableState.On -> disabledCheckedBoxColor
        ToggleableState.Indeterminate -> disabledIndeterminateBoxColor
        ToggleableState.Off -> disabledUncheckedBoxColor
      }
    }
    return if (enabled) {
      animateColorAsState(
        targetValue = targetValue,
        animationSpec = tween(
          if (state == ToggleableState.Off)
            TransitionDuration
          else
            TransitionDuration / 2
        )
      )
    } else {
      rememberUpdatedState(targetValue)
    }
  }

  /**
   * The checkmark ignores the enabled flag and always animates. Off uses the unchecked color, and
   * both On and Indeterminate use the checked color.
   */
  @Composable
  internal fun checkmarkColor(state: ToggleableState): State<Color> {
    val checkmarkColor =
      if (state == ToggleableState.Off) uncheckedCheckmarkColor else checkedCheckmarkColor
    // TransitionDuration / 2 is integer division, so 100 / 2 gives 50 ms.
    val animationSpec = tween<Color>(
      if (state == ToggleableState.Off) TransitionDuration else TransitionDuration / 2
    )
    return animateColorAsState(targetValue = checkmarkColor, animationSpec = animationSpec)
  }

  /**
   * Compares the colors field by field and returns false at the first mismatch.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other !is CheckboxColors) return false

    if (checkedCheckmarkColor != other.checkedCheckmarkColor) return false
    if (uncheckedCheckmarkColor != other.uncheckedCheckmarkColor) return false
    if (checkedBoxColor != other.checkedBoxColor) return false
    if (uncheckedBoxColor != other.uncheckedBoxColor) return false
    if (disabledCheckedBoxColor != other.disabledCheckedBoxColor) return false
    if (disabledUncheckedBoxColor != other.disabledUncheckedBoxColor) return false
    if (disabledIndeterminateBoxColor != other.disabledIndeterminateBoxColor) return false
    if (checkedBorderColor != other.checkedBorderColor) return false
    if (uncheckedBorderColor != other.uncheckedBorderColor) return false
    if (disabledBorderColor != other.disabledBorderColor) return false
    if (disabledIndeterminateBorderColor != other.disabledIndeterminateBorderColor) return false

    return true
  }

  /**
   * Folds the same eleven colors, in the same order as equals, with the multiplier 31, so equal
   * instances get equal hashes. A new color field must be added to both methods.
   */
  override fun hashCode(): Int {
    var result = checkedCheckmarkColor.hashCode()
    result = 31 * result + uncheckedCheckmarkColor.hashCode()
    result = 31 * result + checkedBoxColor.hashCode()
    result = 31 * result + uncheckedBoxColor.hashCode()
    result = 31 * result + disabledCheckedBoxColor.hashCode()
    result = 31 * result + disabledUncheckedBoxColor.hashCode()
    result = 31 * result + disabledIndeterminateBoxColor.hashCode()
    result = 31 * result + checkedBorderColor.hashCode()
    result = 31 * result + uncheckedBorderColor.hashCode()
    result = 31 * result + disabledBorderColor.hashCode()
    result = 31 * result + disabledIndeterminateBorderColor.hashCode()
    return result
  }
}
