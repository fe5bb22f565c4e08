package com.solberia.feature.security.center.view

import androidx.compose.runtime.Composable
import app.security.preference.ComposableSingletons

/**
 * The security center activity's screen.
 */
@Composable
fun SecurityCenterScreen() = ComposableSingletons.securityCenterActivityLambda()
