package ui.core2

import androidx.compose.runtime.Composable

/**
 * Because this is a fun interface, a composable lambda returning String can implement it.
 */
fun interface StringProvider<T> {
    /** Returns the text to display, resolved in the current composition. */
    @Composable
    fun format(): String
}
