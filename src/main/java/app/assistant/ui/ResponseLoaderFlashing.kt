/*
 * Shows a row of primary-colored circular dots whose opacities pulse in a repeating staggered
 * wave, tagged "waiting-animation" for tests. One infinite transition drives three alpha
 * animations offset by 0, 300 and 600 ms, and the five dots reuse these three values.
 */
package app.assistant.ui

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.testTag
import app.theme.ThemeAccessor

@Composable
internal fun ResponseLoaderFlashing() {
    // Alpha is applied before background, so the circular fill itself is faded.
    @Composable
    fun Dot(alpha: Float) {
        Spacer(
            modifier = Modifier
                .size(ThemeAccessor.measuringTokens.spacing.large)
                .alpha(alpha)
                .background(
                    color = MaterialTheme.colorScheme.primary,
                    shape = CircleShape
                )
        )
    }

    // Each 1200 ms cycle holds initialValue until delay, rises linearly to 1 by delay + 300, and
    // falls back by delay + 600; with delay 600 the dot sits at 0.2 until 600 ms, peaks at 900 ms
    // and returns to 0.2 exactly at 1200 ms. Start and target are equal, so the cycle loops
    // without a jump.
    @Composable
    fun animateAlphaWithDelay(
        infiniteTransition: InfiniteTransition,
        initialValue: Float,
        delay: Int
    ) = infiniteTransition.animateFloat(
        initialValue = initialValue,
        targetValue = initialValue,
        animationSpec = infiniteRepeatable(
            animation = keyframes {
                durationMillis = 1200
                initialValue at delay with LinearEasing
                1f at delay + 300 with LinearEasing
                initialValue at delay + 600
            }
        ),
        label = ""
    )

    // Sharing one transition keeps the three animations on the same clock, so their offsets stay
    // fixed.
    val infiniteTransition = rememberInfiniteTransition(label = "")
    val dot1Alpha by animateAlphaWithDelay(infiniteTransition, 0.2f, 0)
    val dot2Alpha by animateAlphaWithDelay(infiniteTransition, 0.2f, 300)
    val dot3Alpha by animateAlphaWithDelay(infiniteTransition, 0.2f, 600)

    Row(
        modifier = Modifier
            .testTag("waiting-animation")
            .padding(
                start = ThemeAccessor.measuringTokens.spacing.small,
                end = ThemeAccessor.measuringTokens.padding.horizontal.small
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val spacerWidth = ThemeAccessor.measuringTokens.spacing.extraLarge

        Dot(dot1Alpha)
        Spacer(modifier = Modifier.width(spacerWidth))
        Dot(dot2Alpha)
        Spacer(modifier = Modifier.width(spacerWidth))
        Dot(dot3Alpha)
        Spacer(modifier = Modifier.width(spacerWidth))
        // The fourth and fifth dots repeat the second and third alphas, so they flash in step with
        // them.
        Dot(dot2Alpha)
        Spacer(modifier = Modifier.width(spacerWidth))
        Dot(dot3Alpha)
    }
}
