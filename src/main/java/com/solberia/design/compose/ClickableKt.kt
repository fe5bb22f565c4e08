package com.solberia.design.compose

import R1.Role
import androidx.compose.ui.platform.LocalViewConfiguration
import k0.clickable
import m1.Modifier
import m1.composed
import q0.c1_2

/**
 * The touch-target modifier comes before clickable, so the enlarged area also responds to clicks.
 */
fun Modifier.clickable(
    enabled: Boolean = true,
    onClickLabel: String? = null,
    role: Role? = null,
    onClick: () -> Unit
) = minimumTouchTargetSize().clickable(enabled, onClickLabel, role, onClick = onClick)

/**
 * composed is needed because the size is read from a CompositionLocal at composition time.
 */
fun Modifier.minimumTouchTargetSize(): Modifier {
    return composed(
        factory = {
            LocalViewConfiguration.current.minimumTouchTargetSize.let {
                c1_2.a(this, it.width, it.height)
            }
        }
    )
}
