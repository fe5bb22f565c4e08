/*
 * Holds the bottom sheet's peek height, defaulting to Material 3's value, and a flag for expanding
 * when shown.
 */
package com.solberia.design.compose

import androidx.compose.ui.unit.Dp
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api

@OptIn(ExperimentalMaterial3Api::class)
data class BottomSheetState(
    val peekHeight: Dp = BottomSheetDefaults.SheetPeekHeight,
    val expandWhenShow: Boolean = true,
)
