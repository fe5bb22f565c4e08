/*
 * Shared rounded-corner shapes. RoundedCornerShape(50) is percent-based, so buttonSize and
 * iconSize get fully rounded ends.
 */
package app.ui.base

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

object Dimensions {

    private val spacingNone = RoundedCornerShape(0.dp)
    val spacingSmall = RoundedCornerShape(4.dp)
    val spacingMedium = RoundedCornerShape(8.dp)
    val buttonSize = RoundedCornerShape(50)
    val iconSize = RoundedCornerShape(50)
}
