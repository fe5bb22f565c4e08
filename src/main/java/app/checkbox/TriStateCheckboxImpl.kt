/*
 * Draws a tri-state checkbox in Compose. triStateCheckbox builds the click, touch-target and size
 * modifiers and hands them to drawCheckbox, which animates two fractions from the ToggleableState
 * and paints on a Canvas. On each draw, drawBox paints the fill and border first. drawCheck then
 * strokes a three-point path that blends between a check mark and a centered dash, trimmed to the
 * animated draw fraction. A remembered CheckDrawingCache holds path objects that are reused across
 * draws, so drawCheck resets them before rebuilding.
 */
package app.checkbox

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.selection.triStateToggleable
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.floor
import kotlin.math.max

private val CornerRadius = 2.dp
private val StrokeWidth = 2.dp

@Composable
private fun drawCheckbox(
    checked: Boolean,
    state: ToggleableState,
    colors: CheckboxColors,
    modifier: Modifier = Modifier
) {
    // Both animated values below follow this one transition, so they change together whenever
    // state changes.
    val transition = updateTransition(state, label = "")
    // Sets how much of the check path is drawn: 1 for On and Indeterminate, 0 for Off. Leaving
    // Off, the stroke grows over 100 ms. Going to Off, it stays full for 100 ms and then vanishes
    // at once. Between On and Indeterminate a spring is used, though both targets are 1.
    val checkDrawFraction = transition.animateFloat(
        transitionSpec = {
            when {
                // Animate to checked.
                initialState == ToggleableState.Off -> tween(durationMillis = 100)
                // Animate to unchecked.
                targetState == ToggleableState.Off -> snap(delayMillis = 100)
                // Indeterminate.
                else -> spring()
            }
        },
        label = ""
    ) {
        when (it) {
            ToggleableState.On, ToggleableState.Indeterminate -> 1f
            ToggleableState.Off -> 0f
        }
    }
    // Blends the shape from check mark (0) to dash (1). From Off it snaps, so the stroke grows
    // straight into its final shape. Going to Off it waits the same 100 ms as the draw fraction
    // before jumping. Between On and Indeterminate it morphs over 100 ms.
    val checkCenterGravitationShiftFraction = transition.animateFloat(
        transitionSpec = {
            when {
                // Animate to checked.
                initialState == ToggleableState.Off -> snap()
                // Animate to unchecked.
                targetState == ToggleableState.Off -> snap(delayMillis = 100)
                // Indeterminate.
                else -> tween(durationMillis = 100)
            }
        },
        label = ""
    ) {
        when (it) {
            ToggleableState.On, ToggleableState.Off -> 0f
            ToggleableState.Indeterminate -> 1f
        }
    }

    // Kept across recompositions, so drawCheck reuses these path objects on every draw.
    val checkCache = remember { CheckDrawingCache() }

    val checkColor = colors.checkmarkColor(state)
    val boxColor = colors.boxColor(checked, state)
    val borderColor = colors.borderColor(checked, state)

    Canvas(modifier.wrapContentSize(Alignment.Center).fillMaxSize()) {
        // Rounded down to whole pixels; for example, 2.dp at density 2.625 is 5.25 px and is drawn
        // as 5 px. The radius passed to drawBox is not rounded.
        val strokeWidthPx = floor(CornerRadius.toPx())
        // Paints the background and outline
        drawBox(
            boxColor = boxColor.value,
            borderColor = borderColor.value,
            radius = StrokeWidth.toPx(),
            strokeWidth = strokeWidthPx
        )

        // Paints the checkbox's check
        drawCheck(
            checkColor = checkColor.value,
            checkFraction = checkDrawFraction.value,
            crossCenterGravitation = checkCenterGravitationShiftFraction.value,
            strokeWidthPx = strokeWidthPx,
            drawingCache = checkCache
        )
    }
}

/**
 * With a null onClick the box is display-only, with no toggle handling, ripple or minimum touch
 * size. The default size (20.sp) and inset (2.sp) are converted to dp, so both grow with font
 * scale.
 */
@Composable
fun triStateCheckbox(
    state: ToggleableState,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: CheckboxColors = CheckboxDefaultsTxt.colors(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    checkboxSize: Dp = getCheckboxSize(),
    cornerRadius: Dp = getDefaultPadding()
) {
    val toggleableModifier =
        if (onClick != null) {
            Modifier.triStateToggleable(
                state = state,
                interactionSource = interactionSource,
                indication = ripple(),
                enabled = enabled,
                role = Role.Checkbox,
                onClick = onClick
            )
        } else {
            Modifier
        }
    // The minimum interactive size comes before size(checkboxSize), so the touch target can stay
    // larger than the drawn box.
    val totalModifier =
        modifier
            .then(if (onClick != null) Modifier.minimumInteractiveComponentSize() else Modifier)
            .then(toggleableModifier)
            .size(checkboxSize)
    // The enabled flag is passed as checked, so together with state it picks the box and border
    // colors.
    drawCheckbox(
        checked = enabled,
        state = state,
        colors = colors,
        modifier = totalModifier.padding(cornerRadius)
    )
}

private fun DrawScope.drawBox(
    boxColor: Color,
    borderColor: Color,
    radius: Float,
    strokeWidth: Float
) {
    val halfStrokeWidth = strokeWidth / 2.0f
    val stroke = Stroke(width = strokeWidth)
    // size.width is used for both sides, so the canvas is treated as square.
    val checkboxSize = size.width
    // Equal colors need no separate border, so a single full-size rounded fill is drawn.
    if (boxColor == borderColor) {
        drawRoundRect(
            boxColor,
            size = Size(checkboxSize, checkboxSize),
            cornerRadius = androidx.compose.ui.geometry.CornerRadius(radius),
            style = Fill
        )
        return
    }
    // Fill inside the border, then the border itself on top
    drawRoundRect(
        boxColor,
        topLeft = Offset(strokeWidth, strokeWidth),
        size = Size(checkboxSize - 2 * strokeWidth, checkboxSize - 2 * strokeWidth),
        cornerRadius = androidx.compose.ui.geometry.CornerRadius(max(0f, radius - strokeWidth)),
        style = Fill
    )
    // The border rect is inset by half the stroke width, so the stroke's outer edge meets the
    // canvas edge. For example, with width 40 and stroke 4 the rect spans 2..38 and the stroke
    // covers 0..40. The fill above spans 4..36, with its radius reduced by 4 and floored at 0.
    drawRoundRect(
        borderColor,
        topLeft = Offset(halfStrokeWidth, halfStrokeWidth),
        size = Size(checkboxSize - strokeWidth, checkboxSize - strokeWidth),
        cornerRadius = androidx.compose.ui.geometry.CornerRadius(radius - halfStrokeWidth),
        style = stroke
    )
}

private fun DrawScope.drawCheck(
    checkColor: Color,
    checkFraction: Float,
    crossCenterGravitation: Float,
    strokeWidthPx: Float,
    drawingCache: CheckDrawingCache
) {
    val stroke = Stroke(width = strokeWidthPx, cap = StrokeCap.Square)
    val width = size.width
    // At gravitation 0 the points are (0.2,0.5), (0.4,0.7) and (0.8,0.3) of the width, forming a
    // check mark. At 1 all three lie on y = 0.5, forming a dash. At 0.5 the cross point is
    // (0.45,0.6). leftY is 0.5 in every case.
    val checkCrossX = lerpFloat(0.4f, 0.5f, crossCenterGravitation)
    val checkCrossY = lerpFloat(0.7f, 0.5f, crossCenterGravitation)
    val leftY = lerpFloat(0.5f, 0.5f, crossCenterGravitation)
    val rightY = lerpFloat(0.3f, 0.5f, crossCenterGravitation)

    // The cached paths persist between draws, so both are reset before being rebuilt.
    drawingCache.checkPath.reset()
    drawingCache.checkPath.moveTo(0.2f * width, leftY * width)
    drawingCache.checkPath.lineTo(checkCrossX * width, checkCrossY * width)
    drawingCache.checkPath.lineTo(0.8f * width, width * rightY)
    // The open path is measured so that getSegment can cut it by length. The check strokes are
    // about 0.283 and 0.566 of the width, so a fraction of 0.5 ends a quarter of the way into the
    // second stroke.
    drawingCache.pathMeasure.setPath(drawingCache.checkPath, false)
    drawingCache.pathToDraw.reset()
    // Only the leading part of the check path, as given by checkFraction, is drawn
    drawingCache.pathMeasure.getSegment(
        0.0f,
        drawingCache.pathMeasure.length * checkFraction,
        drawingCache.pathToDraw,
        true
    )
    drawPath(drawingCache.pathToDraw, checkColor, style = stroke)
}

@Composable
private fun getDefaultPadding(): Dp = with(LocalDensity.current) { 2.sp.toDp() }

@Composable
private fun getCheckboxSize(): Dp = with(LocalDensity.current) { 20.sp.toDp() }

/**
 * Fraction 0 gives start and 1 gives stop; for example, (0.7, 0.5, 0.25) gives 0.65.
 */
private fun lerpFloat(start: Float, stop: Float, fraction: Float): Float {
    return (1 - fraction) * start + fraction * stop
}
