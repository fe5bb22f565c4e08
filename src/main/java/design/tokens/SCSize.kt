/*
 * Holds a width and height pair in density-independent pixels.
 */
package design.tokens

import androidx.compose.ui.unit.Dp

data class SCSize
    (
    val width: Dp,
    val height: Dp
)
