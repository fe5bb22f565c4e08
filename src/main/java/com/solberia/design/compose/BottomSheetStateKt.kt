package com.solberia.design.compose

import androidx.compose.ui.unit.dp

/**
 * One shared instance returned whenever no BottomSheetState resolves.
 */
private val DefaultBottomSheetState = BottomSheetState(0.dp, true)

/**
 * Returns the [BottomSheetState] found for this component, or a default one if there is none.
 */
fun Component.bottomSheetState(): BottomSheetState =
    resolve(BottomSheetState::class, Int.MAX_VALUE) ?: DefaultBottomSheetState
