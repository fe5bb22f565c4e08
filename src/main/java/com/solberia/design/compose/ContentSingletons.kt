/*
 * Holds shared composable wrappers that place content inside FidelityTheme, or inside a full-size
 * Box painted with the color from R0_2.a.c().
 */
package com.solberia.design.compose

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import L0.R0_2

internal object ContentSingletons {
    /**
     * Sets the system bar color before drawing the content, with both steps inside FidelityTheme.
     */
    val themedContent: @Composable ((@Composable () -> Unit) -> Unit) = { content ->
        FidelityTheme {
            SystemUiColor(R0_2.a.c())
            content()
        }
    }

    private val backgroundBoxContent: @Composable ((@Composable () -> Unit) -> Unit) = @Composable { content ->
        val bg = R0_2.a.c()
        val modifier = Modifier.fillMaxSize().drawBehind { drawRect(bg) }
        Box(modifier = modifier) {
            content()
        }
    }

    val paddedBoxContent: @Composable ((@Composable () -> Unit) -> Unit) = @Composable { content ->
        val bg = R0_2.a.c()
        val modifier = Modifier.fillMaxSize()
            .drawBehind { drawRect(bg) }
            .wrapForSdk()
        Box(modifier = modifier) { content() }
    }
}
