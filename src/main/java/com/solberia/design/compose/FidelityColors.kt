package com.solberia.design.compose

import androidx.compose.ui.graphics.Color

/**
 * Defines a data type that holds named colors for a theme
 */
data class FidelityColors(
    val positive: Color,
    val neutral: Color,
    val negative: Color
)
