/*
 * Draws a full-width loading panel with a spinning partial ring centred above a text label.
 * BaseLoadingIndicator takes its sizes, colours, timing and text style from the token set that
 * defaultBaseLoadingIndicatorTokens builds from the current theme. It then drives the ring with an
 * endless rotation animation. The container, ring and label each carry their own tag from
 * LoadingIndicatorTestTag.
 */
package loadingindicator

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solberia.fds.kit.R
import app.fds.test.LoadingIndicatorTestTag
import fds.components.text.FDSText
import app.theme.ThemeAccessor

@Composable
internal fun BaseLoadingIndicator(
    label: String,
    modifier: Modifier = Modifier,
    testTag: LoadingIndicatorTestTag = LoadingIndicatorTestTag(),
) {
    // Tokens are read from the current theme on every composition.
    val tokens = defaultBaseLoadingIndicatorTokens()

    // The transition is remembered, so recomposition does not restart the spin at 0°.
    val customComposeAnimation = rememberInfiniteTransition()
    // The angle runs linearly from 0 to 360 over one token duration, then restarts. 360° and 0°
    // are the same orientation, so the turn looks seamless. With the default 1000 ms, the ring is
    // at 90° after 250 ms.
    val rotation by
        customComposeAnimation.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec =
                infiniteRepeatable(
                    animation =
                        tween(
                            durationMillis = tokens.timeToCompleteRotationInMilliseconds,
                            easing = LinearEasing,
                        ),
                ),
        )

    // Modifier order matters here. The 160 dp default minimum height, the full width and the
    // container tag come before the padding, so the tag covers the padded area. The caller's
    // modifier is chained last, so it acts inside the padding and the scroll.
    Box(
        modifier = Modifier
            .height(IntrinsicSize.Min)
            .heightIn(min = tokens.minHeight)
            .fillMaxWidth()
            .testTag(testTag.containerId)
            .padding(tokens.padding)
            .verticalScroll(rememberScrollState())
            .then(modifier),
    ) {
        // The angle is read only inside the ring's graphicsLayer block, so each frame updates the
        // layer without recomposing. clearAndSetSemantics hides the ring from accessibility, so
        // the label is what gets announced.
        Column(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A fixed three-quarter arc that the rotation animation spins.
            CircularProgressIndicator(
                progress = { 0.75f },
                modifier = Modifier
                    .size(tokens.indicatorSize)
                    .padding(tokens.indicatorPadding)
                    .graphicsLayer { this.rotationZ = rotation }
                    .testTag(testTag.indicatorId)
                    .clearAndSetSemantics { },
                color = tokens.indicatorColor,
                strokeWidth = tokens.indicatorStrokeWidth,
                trackColor = Color.Transparent,
                strokeCap = StrokeCap.Butt,
            )
            Spacer(Modifier.height(tokens.titleSpacing))

            // An empty or blank label falls back to the localized default loading text.
            val labelText = if (label.isNullOrBlank()) {
                stringResource(R.string.loading_default_label)
            } else {
                label
            }
            FDSText(
                text = labelText,
                testTag = testTag.labelId,
                style = tokens.textStyle,
                color = tokens.textColor,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Must be called during composition because it reads MaterialTheme colours and typography as well
 * as the ThemeAccessor measuring scales. Only the turn time (1000 ms) and the minimum height (160
 * dp) are fixed.
 */
@Composable
fun defaultBaseLoadingIndicatorTokens(): BaseLoadingIndicatorTokens {
    val tokens = ThemeAccessor.measuringTokens
    return BaseLoadingIndicatorTokens(
        timeToCompleteRotationInMilliseconds = 1_000,
        background = Color.Unspecified,
        textColor = MaterialTheme.colorScheme.onSurface,
        indicatorColor = MaterialTheme.colorScheme.primary,
        minHeight = 160.dp,
        indicatorSize = tokens.minHeight.medium,
        indicatorPadding = tokens.padding.vertical.small,
        indicatorStrokeWidth = tokens.strokeWidth.medium,
        titleSpacing = tokens.spacing.extraSmall,
        padding = tokens.padding.vertical.large,
        textStyle = MaterialTheme.typography.bodyMedium,
    )
}
