/*
 * Applies the app theme and colors the system bars. FidelityTheme picks the dark bottom sheet
 * style when its flag is true and the light style otherwise. It passes that style, the default
 * color schemes, the dimensions and the content to d. SystemUiColor builds a callback that sets
 * the status and navigation bar color and icon darkness, then runs it after each successful
 * composition.
 */
package com.solberia.design.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import k0.a
import L0.R0_2
import L0.d

@Composable
fun FidelityTheme(isSDKTheme: Boolean = a(), content: @Composable () -> Unit) {
    val style = if (isSDKTheme) BottomSheetDefaults.darkStyle else BottomSheetDefaults.lightStyle
    val colorSchemes = DefaultColorSchemes.colorSchemes
    val dimensions = DefaultDimensions.dimensions

    d(
        style,
        colorSchemes,
        dimensions,
        content,
    )
}

@Composable
fun SystemUiColor(
    color: Color
) {
    val systemUiController = rememberSystemUiController()
    val darkIcons = R0_2.a.o()
    // Keyed on the controller, the color and the icon flag, so a new callback is created only when
    // one of them changes.
    val updateSystemUi = remember(systemUiController, color, darkIcons) {
        {
            applySystemBarsColor(
                systemUiController = systemUiController,
                color = color,
                darkIcons = darkIcons
            )
        }
    }
    SideEffect(updateSystemUi)
}

private fun applySystemBarsColor(
    systemUiController: SystemUiController,
    color: Color,
    darkIcons: Boolean
) {
    systemUiController.setSystemBarsColor(
        color = color,
        darkIcons = darkIcons
    )
}
