package app.fds.test

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Returns a [TextUnit] whose value is divided by the device's font scale,
 * so that the device's font scaling does not enlarge it.
 */
val TextUnit.nonScaledSp: TextUnit
    /**
     * Reads LocalDensity, so it needs composition; at fontScale 1.25, 16.sp becomes 12.8.sp.
     */
    @Composable get() = with(LocalDensity.current) { (this@nonScaledSp.value / fontScale).sp }
