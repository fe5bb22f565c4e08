package com.solberia.design.compose

import androidx.compose.ui.unit.Dp
import T0.U_2

/**
 * Immutable settings; copy() gives variants without changing the shared defaults.
 */
data class BottomSheetState(
    val peekHeight: Dp = U_2.a.l(),
    val expandWhenShow: Boolean = true,
)
