package radio

import T0.y3_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Default values for the base radio button.
 */
object BaseRadioButtonDefaults {

  /**
   * Creates a [RadioButtonColors] that represents the default colors used in a
   * radio button.
   *
   * @param selectedColor The radio button color when enabled and selected.
   * @param unselectedColor The radio button color when enabled and not selected.
   * @param disabledSelectedColor The radio button color when disabled and selected.
   * @param disabledUnselectedColor The radio button color when disabled and not selected.
   */
  @Composable
  fun colors(
    selectedColor: Color = y3_2.a.a(y3_2.b).S(),
    unselectedColor: Color = y3_2.a.a(y3_2.b).S(),
    disabledSelectedColor: Color = y3_2.a.a(y3_2.b).R(),
    disabledUnselectedColor: Color = y3_2.a.a(y3_2.b).R(),
  ) = RadioButtonColors(
    selectedColor = selectedColor,
    unselectedColor = unselectedColor,
    disabledSelectedColor = disabledSelectedColor,
    disabledUnselectedColor = disabledUnselectedColor,
  )
}
