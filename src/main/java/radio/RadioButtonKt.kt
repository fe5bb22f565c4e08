package radio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.foundation.selection.selectable
import androidx.compose.material.ripple
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.Modifier
import androidx.compose.ui.Alignment
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.ui.semantics.Role
import androidx.compose.foundation.Canvas
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill

/**
 * Draws a radio button.
 *
 * @param selected whether the radio button is selected
 * @param onClick called when this radio button is clicked. If `null`, then radio button will not
 * be clickable and not have click indication.
 * @param modifier the [Modifier] to be applied to this radio button
 * @param enabled controls the enabled state of the radio button. When `false`, this component
 * will not respond to user input.
 * @param colors [RadioButtonColors] that will be used to resolve the colors for this radio
 * button in different states. See [BaseRadioButtonDefaults.colors].
 * @param interactionSource the [MutableInteractionSource] representing the stream of
 * interactions for this radio button.
 * @param size the size of the radio button
 * @param padding the padding around the radio button
 */
@Composable
fun BaseRadioButtonImpl(
  selected: Boolean,
  onClick: (() -> Unit)?,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  colors: RadioButtonColors = BaseRadioButtonDefaults.colors(),
  interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
  size: Dp = BaseRadioButtonSize,
  padding : Dp = BaseRadioButtonDefaultPadding
) {
  // The dot grows from 0 to half the dot size. With a 20dp button, the dot is 12dp and the target
  // radius is 6dp.
  val dotRadiusAnimation =
    animateDpAsState(
      targetValue = if (selected) BaseRadioButtonDotSize / 2 else 0.dp,
      tween(durationMillis = 100)
    )
  val radioColor = colors.radioColor(enabled, selected)
  val strokeWidth = with(LocalDensity.current) { BaseRadioStrokeWidth.toPx() }
  val selectableModifier =
    if (onClick != null) {
      // The ripple radius comes from RadioButtonSizeDefaults, not from size, so a resized button
      // keeps a 20dp ripple.
      Modifier.selectable(
        selected = selected,
        interactionSource = interactionSource,
        indication =
        ripple(
          bounded = false,
          radius = RadioButtonSizeDefaults.size / 2,
        ),
        enabled = enabled,
        role = Role.RadioButton,
        onClick = onClick,
      )
    } else {
      Modifier
    }

  // The keys are State objects, not their values. The draw function reads .value, so animation
  // frames redraw without rebuilding this lambda.
  val onDraw = remember(radioColor, size, strokeWidth, dotRadiusAnimation) {
    fun DrawScope.draw() {
      // Subtracting half the stroke keeps the ring inside the canvas. With size 20dp and stroke
      // 2dp, the radius is 9dp and the ring spans 8 to 10dp.
      val innerRadius = (size / 2).toPx() - strokeWidth / 2
      drawCircle(
        color = radioColor.value,
        radius = innerRadius,
        style = Stroke(strokeWidth)
      )
      // Unselected buttons skip the dot. At the 6dp target, the drawn radius is 6 - 1 = 5dp.
      if (dotRadiusAnimation.value > 0.dp) {
        val dotRadius = dotRadiusAnimation.value.toPx() - strokeWidth / 2
        drawCircle(color = radioColor.value, radius = dotRadius, style = Fill)
      }
    }
    ::draw
  }

  Canvas(
    modifier
      .then(
        if (onClick != null) {
          // Only clickable buttons grow to the minimum touch size. wrapContentSize then centers
          // the circle in that area.
          Modifier.minimumInteractiveComponentSize()
        } else {
          Modifier
        }
      )
      .then(selectableModifier)
      .wrapContentSize(Alignment.Center)
      .padding(padding)
      .size(size),
    onDraw = onDraw
  )
}

// Scales with the font size of the current density.
private val BaseRadioButtonSize: Dp
  /**
   * Converting sp to dp makes the button follow font scale: 20dp at scale 1, 30dp at 1.5.
   */
  @Composable get() = with(LocalDensity.current) { 20.sp.toDp() }
private val BaseRadioButtonDefaultPadding: Dp
  /**
   * At 20dp, padding and stroke are both 2dp.
   */
  @Composable get() = BaseRadioButtonSize * 0.1f
private val BaseRadioButtonDotSize: Dp
  @Composable get() = BaseRadioButtonSize * 0.6f
private val BaseRadioStrokeWidth: Dp
  @Composable get() = BaseRadioButtonDefaultPadding
