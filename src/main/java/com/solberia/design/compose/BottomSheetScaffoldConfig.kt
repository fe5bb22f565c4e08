package com.solberia.design.compose

import T0.L0_2
import androidx.compose.ui.graphics.Color

/**
 * By default the first argument is ignored: darker grey in dark theme, lighter grey otherwise.
 */
data class BottomSheetScaffoldConfig(
    val contentForegroundColorWhileBottomSheetOpen: (L0_2, Boolean) -> Color =
        { _, darkTheme -> Color(if (darkTheme) 0xFF666666 else 0xFF999999) }
)
