package app.assistant.ui

import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import com.solberia.fidelityassistant.R
import app.theme.ThemeAccessor

/**
 * DotsFlashing:
 *
 * Displays an avatar image along with three animated dots that fade in and out in a sequence,
 * creating a "flashing" effect.
 *
 */
@Composable
fun DotsFlashing() {
    /**
     * A single dot component for the "flashing" animation.
     */
    @Suppress("ktlint:standard:function-naming")
    @Composable
    fun Dot(alpha: Float) {
        // alpha comes before background so the circle fill is drawn inside the faded layer. With
        // the order swapped, the fill would stay opaque.
        Spacer(
            // Create a circular dot with the specified alpha and color from the theme.
            Modifier
                .size(ThemeAccessor.measuringTokens.spacing.small)
                .alpha(alpha)
                .background(MaterialTheme.colorScheme.primary, CircleShape),
        )
    }

    /**
     * A helper composable to animate the alpha value with a specific delay for each dot.
     */
    @Composable
    fun animateAlphaWithDelay(
        transition: InfiniteTransition,
        startAlpha: Float,
        delay: Int,
    ): State<Float> =
        // Create a repeatable animation with the defined keyframes.
        transition.animateFloat(
            initialValue = startAlpha,
            targetValue = startAlpha,
            animationSpec =
                infiniteRepeatable(
                    animation =
                        keyframes {
                            // The entire animation cycle lasts for 1200ms.
                            durationMillis = 1200

                            // Start at the initial alpha value after the delay.
                            startAlpha at delay with LinearEasing

                            // Fade to fully visible after 300ms from the start.
                            1f at delay + 300 with LinearEasing

                            // Fade back to the initial alpha value after 600ms from the start.
                            startAlpha at delay + 600
                        },
                ),
            label = "",
        )

    val ffaaRestingState = R.drawable.ffaa_avatar
    // Create an infinite transition to drive the animation.
    val infiniteTransition = rememberInfiniteTransition(label = "")
    // Each dot has its own alpha animation, starting at different delays to create a wave effect.
    val dot1Alpha by animateAlphaWithDelay(infiniteTransition, 0.1f, 0)
    // Within each 1200 ms cycle, dot 1 peaks at 300 ms, dot 2 at 600 ms and dot 3 at 900 ms. Each
    // fade takes 600 ms, so one dot dims while the next brightens. A delay above 600 would push
    // the last keyframe past the end of the cycle.
    val dot2Alpha by animateAlphaWithDelay(infiniteTransition, 0.1f, 300)
    // initialValue equals targetValue, so each cycle starts and ends at 0.1 and the repeat has no
    // visible jump.
    val dot3Alpha by animateAlphaWithDelay(infiniteTransition, 0.1f, 600)

    // All three alphas share one transition, so the dots stay in step with each other.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val paddingBetweenDots = ThemeAccessor.measuringTokens.spacing.extraSmall

        // Display the avatar image.
        Image(
            painter = painterResource(ffaaRestingState),
            contentDescription = null,
            // Apply styling to the avatar.
            modifier =
                Modifier
                    .height(
                        ThemeAccessor.measuringTokens.assetSize.icon.height,
                    ).width(
                        ThemeAccessor.measuringTokens.assetSize.icon.width,
                    ),
        )

        // The gap between the avatar and the first dot equals one dot diameter, not the spacing
        // between dots.
        Spacer(
            Modifier.width(
                ThemeAccessor.measuringTokens.spacing.small,
            ),
        ) // Add some horizontal space.

        // Display the animated dots. Each dot's alpha is controlled by its corresponding animated value.
        Dot(alpha = dot1Alpha)
        Spacer(Modifier.width(paddingBetweenDots))
        Dot(alpha = dot2Alpha)
        Spacer(Modifier.width(paddingBetweenDots))
        Dot(alpha = dot3Alpha)
    }
}
