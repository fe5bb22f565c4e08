/*
 * Draws the "listening" bar: a rounded, bordered row with a looping Lottie microphone animation on
 * the left and a tappable microphone icon on the right. FAFIBarsFlashing builds the container from
 * theme tokens and calls the private ListeningAnimation for the animated part. The row only
 * reports taps through micOnClick. It keeps no state of its own; the caller decides when the bar
 * is shown.
 */
package app.assistant.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.solberia.fidelityassistant.R
import app.theme.ThemeAccessor

@Composable
fun FAFIBarsFlashing(
    modifier: Modifier,
    micOnClick: () -> Unit
) {
    val tokens = ThemeAccessor.measuringTokens
    val colorScheme = ThemeAccessor.colorScheme
    // Modifier order matters here: the border is drawn first, then clip makes the 10%-alpha
    // secondary background follow the rounded corners, and the padding comes last so it insets the
    // content inside that background.
    Row(
        modifier = modifier
            .border(
                width = tokens.strokeWidth.small,
                color = colorScheme.primary,
                shape = RoundedCornerShape(tokens.cornerRadius.medium)
            )
            .clip(RoundedCornerShape(tokens.cornerRadius.medium))
            .background(colorScheme.secondary.copy(alpha = 0.1f))
            .padding(tokens.padding.vertical.medium),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The animation and the icon are centered as a pair, with a small token-sized gap between
        // them.
        ListeningAnimation()
        Spacer(Modifier.width(tokens.spacing.small))
        // The icon is exposed to accessibility as a button, described by the turn-off-microphone
        // string, and tinted with the primary color so it matches the border.
        Image(
            painter = painterResource(R.drawable.ffaa_fafi_mic),
            contentDescription = stringResource(R.string.ffaa_ada_turn_off_microphone),
            modifier = Modifier.clickable(enabled = true, role = Role.Button, onClick = micOnClick),
            colorFilter = ColorFilter.tint(colorScheme.primary)
        )
    }
}

// Loops the microphone listening animation forever.
@Composable
private fun ListeningAnimation() {
    // The composition loads asynchronously and stays null until it is ready; LottieAnimation
    // accepts null and draws nothing until then.
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.ffaa_mic_listening))
    val progress by animateLottieCompositionAsState(composition, iterations = LottieConstants.IterateForever)

    // Progress is passed as a lambda so each frame reads the latest value; size() uses the icon
    // height for both sides, which gives a square.
    LottieAnimation(
        composition = composition,
        progress = { progress },
        modifier = Modifier.size(ThemeAccessor.measuringTokens.assetSize.icon.height)
    )
}
