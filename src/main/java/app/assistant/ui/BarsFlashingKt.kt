/*
 * Draws a row of seven rounded vertical bars whose heights pulse without end. One shared infinite
 * transition drives seven Dp animations, each moving linearly between two heights and then
 * reversing. The bars differ only by height range (tall or short), an optional 50 ms delay and an
 * optional 1.3 scale. They are laid out in a fixed order with themed spacing, and each Bar turns
 * its animated height into a filled, rounded shape.
 */
package app.assistant.ui

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.animateValue
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.ThemeAccessor

/**
 * Base height for every range, but scaled bars can exceed it: 26dp * 1.3 = 33.8dp.
 */
private val maxBarHeight = 26.dp

@Composable
fun BarsFlashing(modifier: Modifier) {
  // A single transition hosts all seven animations, so they share one clock and differ only by
  // their delays.
  val transition = rememberInfiniteTransition("")
  // Worked ranges: tall bars go from 6.5 to 26dp, or 8.45 to 33.8dp when scaled; short bars go
  // from 1 to 13dp, or 1.3 to 16.9dp when scaled.
  val height2over0 by transition.animateAlphaWithDelay(true, 0)
  val height2over50 by transition.animateAlphaWithDelay(true, 50, 1.3F)
  val height4over50 by transition.animateAlphaWithDelay(true, 50)
  val height1undered0 by transition.animateAlphaWithDelay(false, 0)
  val height3undered50 by transition.animateAlphaWithDelay(false, 50, 1.3F)
  val height5undered0 by transition.animateAlphaWithDelay(false, 0, 1.3F)
  val height7undered50 by transition.animateAlphaWithDelay(false, 50)

  Row(
    modifier = modifier,
    verticalAlignment = Alignment.CenterVertically
  ) {
    val gapWidth = ThemeAccessor.measuringTokens.spacing.extraSmall
    // The display order differs from the declaration order, so short and tall bars alternate,
    // starting and ending with a short one.
    Bar(height1undered0)
    Spacer(modifier = Modifier.width(gapWidth))
    Bar(height2over0)
    Spacer(modifier = Modifier.width(gapWidth))
    Bar(height3undered50)
    Spacer(modifier = Modifier.width(gapWidth))
    Bar(height2over50)
    Spacer(modifier = Modifier.width(gapWidth))
    Bar(height5undered0)
    Spacer(modifier = Modifier.width(gapWidth))
    Bar(height4over50)
    Spacer(modifier = Modifier.width(gapWidth))
    Bar(height7undered50)
  }
}

@Composable
private fun Bar(height: Dp) {
  val measuringTokens = ThemeAccessor.measuringTokens
  // Spacer draws nothing itself, so the background with a rounded shape is the visible bar, and a
  // change of height alone animates it.
  Spacer(
    modifier = Modifier.width(measuringTokens.strokeWidth.large)
      .height(height)
      .background(
        ThemeAccessor.colorScheme.primary,
        shape = RoundedCornerShape(measuringTokens.cornerRadius.max),
      ),
  )
}

// Bars above zero grow from a quarter to the full height, the others from 1.dp to half height; both scaled by start.
@Composable
private fun InfiniteTransition.animateAlphaWithDelay(
  overZero: Boolean,
  withDelayMillis: Int,
  start: Float = 1F
): State<Dp> =
  animateValue(
    initialValue = (if (overZero) {
      maxBarHeight / 4
    } else {
      1.dp
    }) * start,
    targetValue = (if (overZero) {
      // With RepeatMode.Reverse, each 300 ms leg runs up and then back down, so one full pulse
      // takes about 600 ms before any delay.
      maxBarHeight
    } else {
      maxBarHeight / 2
    }) * start,
    typeConverter = Dp.VectorConverter,
    animationSpec = infiniteRepeatable(
      animation = tween(
        durationMillis = 300,
        delayMillis = withDelayMillis,
        easing = LinearEasing
      ),
      repeatMode = RepeatMode.Reverse
    ),
    label = ""
  )
