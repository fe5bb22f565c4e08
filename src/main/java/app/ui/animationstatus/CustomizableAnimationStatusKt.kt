package app.ui.animationstatus

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import app.theme.ThemeAccessor
import app.ui.text.BaseText
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.solberia.apex.cl.R

/**
 * Implementation for a customizable animation status
 *
 * [ApexCustomizableAnimationStatus]
 *
 * @param modifier [Modifier] for the [ApexCustomizableAnimationStatus]
 * @param title Optional message to be displayed
 * @param content Message to be displayed with animated icon
 * @param testTag [String] identifier for UI Test Automation of the [ApexCustomizableAnimationStatus]
 * @param animationSize [Dp] the size of the animation
 * @param animationRes [Int] the Lottie raw resource id for the animation
 * @param titleTextAlign [TextAlign] applied to the title text
 * @param contentTextAlign [TextAlign] applied to the content text
 *
 */
@Composable
fun ApexCustomizableAnimationStatus(
    modifier: Modifier = Modifier,
    title: String? = null,
    content: String? = null,
    testTag: String = "ApexCustomizableAnimationStatus",
    animationSize: Dp = 40.dp,
    animationRes: Int = if (isSystemInDarkTheme()) {
        // Chosen from the system theme when the call does not pass an animation.
        R.raw.check_fill_anim_dark
    } else {
        R.raw.check_fill_anim_light
    },
    titleTextAlign: TextAlign = TextAlign.Center,
    contentTextAlign: TextAlign = TextAlign.Center
) {

    // Read from the current theme on every composition.
    val tokens = defaultBaseCustomizableAnimationComponentTokens()


    // The composition is null until the raw resource has been parsed, and nothing is drawn until
    // then.
    val composition =
        rememberLottieComposition(LottieCompositionSpec.RawRes(animationRes))
    // With default arguments, the animation plays once and then holds its last frame.
    val progress =
        animateLottieCompositionAsState(
            composition = composition.value
        )


    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        LottieAnimation(
            composition = composition.value,
            progress = { progress.value },
            modifier = Modifier
                .size(animationSize)
                .align(Alignment.CenterHorizontally),
        )

        // Always added below the animation, even when neither text is shown.
        Spacer(modifier = Modifier.height(tokens.columnPadding))

        // A null or blank title is not shown.
        if (title?.isNotBlank() == true) {
            BaseText(
                text = title,
                testTag = "$testTag.title",
                style = tokens.titleTextStyle,
                color = tokens.titleTextColor,
                textAlign = titleTextAlign,
            )
        }

        // The gap appears only when both texts are shown, so a single text gets no extra space.
        if (title?.isNotBlank() == true && content?.isNotBlank() == true) {
            Spacer(modifier = Modifier.height(tokens.spacer))
        }


        if (content?.isNotBlank() == true) {
            BaseText(
                text = content,
                testTag = "$testTag.content",
                style = tokens.contentTextStyle,
                color = tokens.contentTextColor,
                textAlign = contentTextAlign,
            )
        }
    }
}

/**
 * Default [BaseCustomizableAnimationComponentTokens] to use for design  system.
 *
 * [ApexCustomizableAnimationStatus]
 *
 * @return [BaseCustomizableAnimationComponentTokens]
 */
@Composable
fun defaultBaseCustomizableAnimationComponentTokens(): BaseCustomizableAnimationComponentTokens {
    val colorScheme = ThemeAccessor.colorScheme
    val typography = ThemeAccessor.typography
    val dimensions = ThemeAccessor.measuringTokens

    return BaseCustomizableAnimationComponentTokens(
        titleTextColor = colorScheme.onSurface,
        contentTextColor = colorScheme.onSurface,
        titleTextStyle = typography.heading500,
        contentTextStyle = typography.body500,
        columnPadding = dimensions.padding.vertical.medium,
        spacer = dimensions.spacing.small
    )
}
