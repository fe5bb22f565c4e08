/*
 * Adds a clickable modifier that first enforces the platform's minimum touch target size.
 */
package com.solberia.design.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.semantics.Role

/**
 * Applies the minimum size before the click handling, so the tappable area grows along with the
 * layout.
 */
fun Modifier.clickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
) = minimumTouchTargetSize().clickable(enabled, onClickLabel, role, onClick = onClick)

fun Modifier.minimumTouchTargetSize(): Modifier {
    return composed(
        factory = {
            LocalViewConfiguration.current.minimumTouchTargetSize.let {
                // The default minimum applies only where the incoming minimum constraint is zero.
                defaultMinSize(it.width, it.height)
            }
        }
    )
}
