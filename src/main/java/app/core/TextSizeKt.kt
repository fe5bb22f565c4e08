/*
 * Converts a Compose text size so the user's system font scale has no effect on it; it can only be
 * read during composition because it reads LocalDensity.
 */
package app.core

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

val TextUnit.nonScaledSp: TextUnit
    @Composable
    get() {
        val density = LocalDensity.current
        val scale = density.fontScale
        // Dividing by fontScale cancels the scaling applied at render time: 16.sp at fontScale 1.5
        // becomes about 10.67.sp, which then renders as 16.sp would at scale 1.
        return (value / scale).sp
    }
