/*
 * Shows a loading card while a response is awaited: a label that steps through four string
 * messages, with a shimmering block of placeholder bars under it. FAFIResponseLoadingIndicator
 * keeps one index state. A coroutine raises that index every five seconds until it reaches the
 * last message. A derived LoadingLabel pairs the current message with a 1-based number, and that
 * number sets how many bars LoadingIndicator draws. Shimmer hosts those bars in a
 * ShimmerFrameLayout through a nested ComposeView, and the outer container is a focusable polite
 * live region.
 */
package app.assistant.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import com.facebook.shimmer.ShimmerFrameLayout
import com.solberia.fidelityassistant.R
import kotlinx.coroutines.delay
import app.theme.ThemeAccessor

@Composable
private fun AnimatedLoadingLine(isSmallLine: Boolean) {
    // Small lines grow to half the width and all other lines to full width.
    val loadingLineWidthFraction = if (isSmallLine) 0.5f else 1f
    // The value starts at 0, so each bar widens from nothing to its target over 300 ms; because
    // the effect is keyed on the fraction, a change in isSmallLine retargets from the current
    // width.
    val progress = remember { Animatable(0f) }
    LaunchedEffect(loadingLineWidthFraction) {
        progress.animateTo(loadingLineWidthFraction, animationSpec = tween(300))
    }
    Spacer(
        modifier = Modifier
            .padding(bottom = ThemeAccessor.measuringTokens.padding.vertical.small)
            .fillMaxWidth(progress.value)
            .height(ThemeAccessor.measuringTokens.minHeight.small)
            .background(
                color = MaterialTheme.colorScheme.outlineVariant,
                shape = RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.extraSmall)
            )
    )
}

@Composable
fun FAFIResponseLoadingIndicator() {
    val messages = listOf(
        stringResource(id = R.string.ffaa_response_loading_indicator_one),
        stringResource(id = R.string.ffaa_response_loading_indicator_two),
        stringResource(id = R.string.ffaa_response_loading_indicator_three),
        stringResource(id = R.string.ffaa_response_loading_indicator_four)
    )
    // Index into messages; the loop below stops at messages.size - 1, so the lookup in labelText
    // always stays in range.
    val gotTooLongIndex = remember { mutableIntStateOf(0) }
    // Recomputed only when the index changes; for example, index 2 yields the third message with
    // labelNumber 3.
    val labelText by remember {
        derivedStateOf {
            LoadingLabel(
                labelText = messages[gotTooLongIndex.intValue],
                labelNumber = gotTooLongIndex.intValue + 1
            )
        }
    }
    val focusRequester = remember {
        FocusRequester()
    }
    LaunchedEffect(Unit) {
        // Focus is requested at start and again after every step, keeping the live-region
        // container focused as the label changes.
        focusRequester.requestFocus()
        // Advances to the next message every five seconds until the last one is shown
        while (gotTooLongIndex.intValue < messages.size - 1) {
            // With four messages the loop runs three times, so the last message appears after 15
            // seconds and then stays.
            delay(5000)
            gotTooLongIndex.intValue += 1
            focusRequester.requestFocus()
        }
    }
    val containerModifier = Modifier
        .fillMaxWidth()
        .semantics {
            // Polite mode lets accessibility services read the new contentDescription after
            // current speech, without interrupting it.
            liveRegion = LiveRegionMode.Polite
            contentDescription = labelText.labelText
        }
        .focusRequester(focusRequester)
        .focusable()
        .border(
            width = ThemeAccessor.measuringTokens.strokeWidth.medium,
            color = MaterialTheme.colorScheme.surface,
            shape = RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.large)
        )
        .background(
            color = MaterialTheme.colorScheme.surface,
            shape = RoundedCornerShape(ThemeAccessor.measuringTokens.cornerRadius.large)
        )
    Box(modifier = containerModifier) {
        Column(modifier = Modifier.padding(vertical = ThemeAccessor.measuringTokens.padding.vertical.medium)) {
            // Keyed on the text, so each new message crossfades with the old one over 150 ms.
            AnimatedContent(
                targetState = labelText.labelText,
                transitionSpec = {
                    fadeIn(animationSpec = tween(durationMillis = 150)) togetherWith
                        fadeOut(animationSpec = tween(durationMillis = 150))
                },
                label = "labelFadeAnimation"
            ) { text ->
                Text(text = text)
            }
            // labelNumber also serves as the bar count, so the placeholder grows from one bar to
            // four as the messages advance.
            LoadingIndicator(lineCount = labelText.labelNumber)
        }
    }
}

@Composable
private fun LoadingIndicator(
    lineCount: Int
) {
    Shimmer {
        Column {
            // For lineCount 3, bars 0 and 1 are full width and bar 2 is half width; for lineCount
            // 1, the single bar is full width.
            repeat(lineCount) {
                // With more than one line, the last line is drawn shorter
                AnimatedLoadingLine(
                    isSmallLine = lineCount > 1 && it == lineCount - 1
                )
            }
        }
    }
}

@Composable
private fun Shimmer(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    // The factory runs once and sets the content into the nested ComposeView at that point; update
    // calls startShimmer after creation and on later updates.
    AndroidView(
        factory = {
            ShimmerFrameLayout(context).apply {
                val composeView = ComposeView(context).apply {
                    setContent(content)
                }
                addView(composeView)
            }
        },
        modifier = modifier,
        update = {
            it.startShimmer()
        }
    )
}
