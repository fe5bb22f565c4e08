package app.fds.menu

import androidx.compose.foundation.layout.PaddingValues

/**
 * Defaults: enabled, a click that does nothing, padding from T0.E3_2.a.c().
 */
data class FDSMenuDropdownItemState(
    val enabled: Boolean = true,
    val onClick: () -> Unit = {},
    val contentPadding: PaddingValues = T0.E3_2.a.c(),
)
