/*
 * Defines the fixed color values for the design system's light and dark themes and exposes two
 * Material `Colors` sets built from them. Most values come in `LightDarkColors` pairs, and each
 * style reads either the `light` or the `dark` half of a pair. Two `ColorsState` sets hold content
 * colors, and a composition local chooses between them by reading `Colors.isLight`. Every value is
 * a top-level `val`, so it is created once and shared by all callers.
 */
package com.solberia.design.compose

import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * Used only for the `primary` slot: `light` goes to `lightStyle` and `dark` goes to `darkStyle`.
 */
private val primaryColors = LightDarkColors(
    light = Color(4281763623L),
    dark = Color(4284268362L)
)

private val secondaryColors = LightDarkColors(
    light = Color(4278340218L),
    dark = Color(4283154152L)
)

private val tertiaryColors = LightDarkColors(
    light = Color(4279319969L),
    dark = Color(4286225904L)
)

private val errorColors = LightDarkColors(
    light = Color(4294954240L),
    dark = Color(4294956851L)
)

private val warningColors = LightDarkColors(
    light = Color(4294954240L),
    dark = Color(4294959462L)
)

private val dangerColors = LightDarkColors(
    light = Color(4294678804L),
    dark = Color(4294683971L)
)

private val successColors = LightDarkColors(
    light = Color(4284219800L),
    dark = Color(4288505537L)
)

private val infoColors = LightDarkColors(
    light = Color(4284219800L),
    dark = Color(4290609636L)
)

private val disabledColors = LightDarkColors(
    light = Color(4292875798L),
    dark = Color(4294574080L)
)

/**
 * Holds the same two values as `primaryColors`.
 */
private val neutralColors = LightDarkColors(
    light = Color(4281763623L),
    dark = Color(4284268362L)
)

// Grayscale colors
private val blackColor = Color(0xFF000000L)
private val whiteColor = Color(0xFFFFFFFFL)

private val lightSurfaceColors = LightDarkColors(
    light = Color(4284900966L),
    dark = Color(4288256409L)
)

private val lightContainerColors = LightDarkColors(
    light = Color(4284900966L),
    dark = Color(4291611852L)
)

private val lightBorderColors = LightDarkColors(
    light = Color(4290493371L),
    dark = Color(4286677377L)
)

private val lightHandleColors = LightDarkColors(
    light = Color(4291611852L),
    dark = Color(4281545523L)
)

private val lightTextColors = LightDarkColors(
    light = Color(4294111986L),
    dark = Color(4280229663L)
)

private val lightIconColors = LightDarkColors(
    light = Color(4291611852L),
    dark = Color(4286677377L)
)

/**
 * The background here uses the same value as `primaryColors.light`.
 */
private val lightContentColors = ColorsState(
    backgroundColor = Color(4281763623L),
    borderColor = Color(4284900966L),
    textColor = Color(4292875798L)
)

/**
 * The background here uses the same value as `primaryColors.dark`.
 */
private val darkContentColors = ColorsState(
    backgroundColor = Color(4284268362L),
    borderColor = Color(4288256409L),
    textColor = Color(4294574080L)
)

// Default picks the content colors matching the light or dark palette
private val contentColorSelector: ProvidableCompositionLocal<(Colors) -> ColorsState> = compositionLocalOf {
    { state: Colors ->
        when {
            // `lightColors()` sets `isLight` to true and `darkColors()` sets it to false. Passing
            // `lightStyle` therefore returns `lightContentColors`, and passing `darkStyle` returns
            // `darkContentColors`.
            state.isLight -> lightContentColors
            else -> darkContentColors
        }
    }
}

/**
 * Slots not named here, such as `primaryVariant` and `secondaryVariant`, keep Material's default
 * light values.
 */
private val lightStyle: Colors = lightColors(
    primary = primaryColors.light,
    secondary = secondaryColors.light,
    background = whiteColor,
    surface = whiteColor,
    error = disabledColors.light,
    onPrimary = whiteColor,
    onSecondary = whiteColor,
    onBackground = blackColor,
    onSurface = blackColor,
    onError = whiteColor
)

/**
 * The `surface` slot takes `lightTextColors.dark` instead of a grayscale value, and each `on*`
 * color is the reverse of its light-style counterpart.
 */
private val darkStyle: Colors = darkColors(
    primary = primaryColors.dark,
    secondary = secondaryColors.dark,
    background = blackColor,
    surface = lightTextColors.dark,
    error = disabledColors.dark,
    onPrimary = blackColor,
    onSecondary = blackColor,
    onBackground = whiteColor,
    onSurface = whiteColor,
    onError = blackColor
)

/**
 * Returns the same instance on every call.
 */
fun getDarkStyle(): Colors = darkStyle

fun getLightStyle(): Colors = lightStyle
