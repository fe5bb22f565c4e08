package design.tokens

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Internal theme dimensions. */
data class SCInternalValues(
    val checklistItemHeight: Dp = 48.dp,
    val checklistImageHorizontalPadding: Dp = 0.dp
)
