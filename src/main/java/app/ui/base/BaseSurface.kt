/*
 * Draws a shaped, colored, optionally bordered container around composable content, in a plain
 * form and a clickable form. Both build their Box through surfaceModifier, so shape, background
 * and border are applied the same way. The plain form adds its own semantics and an empty pointer
 * handler. The clickable form adds click handling driven by the given interaction source.
 */
package app.ui.base

import L0.f1_2
import R1.G
import T0.w3_2
import T0.y3_2
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics

@Composable
fun baseSurface(
    modifier: Modifier = Modifier,
    shape: Shape = RectangleShape,
    color: Color = y3_2.a().c0(),
    border: BorderStroke? = null,
    content: @Composable () -> Unit
) {
    CompositionLocalProvider {
        Box(
            modifier = modifier
                .surfaceModifier(shape, color, border)
                .semantics(mergeDescendants = false) { enableSemantics() }
                .pointerInput(Unit) {},
            contentAlignment = Alignment.o(),
            propagateMinConstraints = true
        ) {
            content()
        }
    }
}

@Composable
fun clickableBaseSurface(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RectangleShape,
    color: Color = y3_2.a().c0(),
    // Accepted for API compatibility; not applied to the content.
    contentColor: Color = Color.g(),
    border: BorderStroke? = null,
    propagateMinConstraints: Boolean = true,
    contentAlignment: Alignment = Alignment.o(),
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit
) {
    CompositionLocalProvider {
        Box(
            modifier = w3_2.h(modifier)
                .surfaceModifier(shape, color, border)
                .clickable(
                    interactionSource = interactionSource,
                    indication = f1_2.h(),
                    enabled = enabled,
                    onClick = onClick
                ),
            contentAlignment = contentAlignment,
            propagateMinConstraints = propagateMinConstraints,
        ) {
            content()
        }
    }
}

/**
 * Border, background and clip share one shape, so their edges line up. Clip comes last, so the
 * Box's content is also cut to that shape. A null border adds an empty Modifier.
 */
fun Modifier.surfaceModifier(shape: Shape, backgroundColor: Color, border: BorderStroke?): Modifier {
    return this
        .then(if (border != null) Modifier.border(border, shape) else Modifier)
        .background(backgroundColor, shape)
        .clip(shape)
}

private fun SemanticsPropertyReceiver.enableSemantics() {
    G.E0(this, true)
}
