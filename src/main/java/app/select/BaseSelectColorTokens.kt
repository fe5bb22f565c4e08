/*
 * Holds the colors of a select field and picks one for each part according to the field's state.
 * The border and container methods check disabled first, then error, then focus, and hand the
 * chosen target to animateColorAsState with tween(150), so a state change goes through an
 * animation instead of a jump. The icon methods return their color through rememberUpdatedState
 * with no animation. trailingIconColor reads focus from the interaction source itself rather than
 * taking a flag. All four methods are composable, so they can only be called during composition.
 */
package app.select

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState

import app.graphics.layer.ColorUtils

import animation.animateColorAsState

import animationspec.tween

import interaction.InteractionSource
import interaction.collectIsFocused

class BaseSelectColorTokens(
    private val textColor: ColorUtils,
    private val disabledContentColor: ColorUtils,
    private val disabledBoarderColor: ColorUtils,
    private val disabledContainerBackgroundColor: ColorUtils,
    private val focusedContainerColor: ColorUtils,
    private val unfocusedContainerColor: ColorUtils,
    private val focusedBorderColor: ColorUtils,
    private val unfocusedBorderColor: ColorUtils,
    private val errorContentColor: ColorUtils,
    private val focusedTrailingIconColor: ColorUtils,
    private val unfocusedTrailingIconColor: ColorUtils,
    private val labelColor: ColorUtils,
    private val tooltipIconColor: ColorUtils,
    private val placeholderColor: ColorUtils,
    private val supportingTextColor: ColorUtils,
) {
    @Composable
    fun borderColor(
        enabled: Boolean,
        isError: Boolean,
        isFocused: Boolean,
    ): State<ColorUtils> {

        // The order of the checks sets priority: enabled=false with isError=true gives
        // disabledBoarderColor, and isError=true with isFocused=true gives errorContentColor.
        val targetColor =
            if (!enabled) {
                disabledBoarderColor
            } else if (isError) {
                errorContentColor
            } else if (isFocused) {
                focusedBorderColor
            } else {
                unfocusedBorderColor
            }

        // Each new target value from a recomposition is handed to animateColorAsState along with
        // tween(150).
        return animateColorAsState(targetColor, tween(150))
    }

    @Composable
    fun containerBackgroundColor(
        enabled: Boolean,
        isError: Boolean,
        isFocused: Boolean
    ): State<ColorUtils> {

        val targetColor =
            if (!enabled) {
                disabledContainerBackgroundColor
            } else if (isError) {
                // An error field keeps the unfocused container color even while focused, so focus
                // does not change its background; only the border shows the error.
                unfocusedContainerColor
            } else if (isFocused) {
                focusedContainerColor
            } else {
                unfocusedContainerColor
            }
        return animateColorAsState(targetColor, tween(150))
    }

    @Composable
    fun errorIconColor(enabled: Boolean): State<ColorUtils> {
        // The color depends only on enabled; the method has no error flag, so callers decide
        // whether the error icon is shown at all.
        val colorUtils = if (!enabled) {
            disabledContentColor
        } else {
            errorContentColor
        }
        // rememberUpdatedState returns a State that is set to the latest color on each
        // recomposition.
        return rememberUpdatedState(colorUtils)
    }

    @Composable
    fun trailingIconColor(enabled: Boolean, interactionSource: InteractionSource): State<ColorUtils> {
        // Focus comes from the current value of the interaction source, so callers pass no focus
        // flag here, unlike borderColor.
        val focused = interactionSource.collectIsFocused.value
        return rememberUpdatedState(
            if (!enabled) {
                disabledContentColor
            } else if (focused) {
                focusedTrailingIconColor
            } else {
                unfocusedTrailingIconColor
            }
        )
    }
}
