package radio

import androidx.compose.ui.unit.dp

/**
 * Represents the size of the radio button component.
 *
 * @property size The default size.
 */
object RadioButtonSizeDefaults {
  /**
   * The ripple radius is half of this, 20dp, whatever size the button is drawn at.
   */
  val size = 40.dp
}
