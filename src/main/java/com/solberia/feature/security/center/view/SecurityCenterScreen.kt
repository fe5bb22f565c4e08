package com.solberia.feature.security.center.view

import androidx.compose.runtime.Composable
import app.security.preference.SecurityCenterActivityContent

/**
 * The security center activity's screen.
 */
@Composable
fun SecurityCenterScreen() = SecurityCenterActivityContent.content()
