package ui.iconbutton

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * The base tokens for an icon button.
 */
@Immutable
internal data class BaseIconButtonTokens(
    val iconSize: Dp,
    val padding: Dp,
    val minSize: Dp,
    val borderWidth: Dp,
)
