/*
 * Holds one function that maps a ColorScheme and a dark-theme flag to a content color.
 */
package com.solberia.design.compose

import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.Color

/**
 * The default ignores the ColorScheme and picks between two fixed colors by the dark-theme flag
 * alone.
 */
data class BottomSheetScaffoldConfig(
    val contentForegroundColorWhileBottomSheetOpen: (ColorScheme, Boolean) -> Color =
        { _, darkTheme -> Color(if (darkTheme) 0xFF666666 else 0xFF999999) }
)
