/*
 * Holds a button's resting and focus-or-hover colors; both borders default to Color.Unspecified,
 * which BaseButton treats as drawing no border.
 */
package base.button

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
public data class BaseButtonColorTokens internal constructor(
  val backgroundColor: Color,
  val borderColor: Color = Color.Unspecified,
  val contentColor: Color,
  val focusAndHoverBackgroundColor: Color,
  val focusAndHoverBorderColor: Color = Color.Unspecified,
  val focusAndHoverContentColor: Color,
)
