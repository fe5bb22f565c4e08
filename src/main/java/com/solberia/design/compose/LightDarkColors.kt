/*
 * An immutable pair of colors held in light and dark.
 */
package com.solberia.design.compose

import androidx.compose.ui.graphics.Color

class LightDarkColors(
    val light: Color,
    val dark: Color
)
