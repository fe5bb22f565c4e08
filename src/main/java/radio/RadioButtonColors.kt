package radio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.animation.core.tween
import androidx.compose.animation.animateColorAsState
import androidx.compose.ui.graphics.Color

/**
 * Represents the colors used in a radio button in different states.
 *
 * - See [BaseRadioButtonDefaults.colors] for the default implementation.
 */
class RadioButtonColors(
  val selectedColor: Color,
  val unselectedColor: Color,
  val disabledSelectedColor: Color,
  val disabledUnselectedColor: Color,
) {

  /**
   * Represents the color of the radio button in different states.
   *
   * @param enabled Whether the component is enabled or not
   * @param selected whether the radio button is selected or not
   */
  @Composable
  internal fun radioColor(
    enabled: Boolean,
    selected: Boolean,
  ): State<Color> {
    val target =
      if (enabled) {
        if (selected) {
          selectedColor
        } else {
          unselectedColor
        }
      } else {
        if (selected) {
          disabledSelectedColor
        } else {
          disabledUnselectedColor
        }
      }
    //Animate the color only when enabled.
    return if (enabled)
      // Only the enabled branch fades, over 100 ms. The two branches return different State
      // objects, so toggling enabled jumps straight to the new color.
      animateColorAsState(
        target,
        tween(durationMillis = 100),
      )
    else rememberUpdatedState(target)
  }

  /**
   * Value equality over all four colors. Keep this and hashCode in step when adding a field.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other == null || other !is RadioButtonColors) return false

    if (selectedColor != other.selectedColor) return false
    if (unselectedColor != other.unselectedColor) return false
    if (disabledSelectedColor != other.disabledSelectedColor) return false
    if (disabledUnselectedColor != other.disabledUnselectedColor) return false

    return true
  }

  /**
   * This combines the same four fields that equals compares, using the usual 31 multiplier, so
   * equal instances get equal hashes.
   */
  override fun hashCode(): Int {
    var result = selectedColor.hashCode()
    result = 31 * result + unselectedColor.hashCode()
    result = 31 * result + disabledSelectedColor.hashCode()
    result = 31 * result + disabledUnselectedColor.hashCode()
    return result
  }
}
