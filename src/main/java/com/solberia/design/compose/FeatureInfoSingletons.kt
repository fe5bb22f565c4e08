/*
 * Keeps two fixed composable lambdas, scoped to Z0_2, and each one calls j with a label.
 */
package com.solberia.design.compose

import androidx.compose.runtime.Composable
import q0.Z0_2
import T0.j

object FeatureInfoSingletons {
    val searchButton: @Composable Z0_2.() -> Unit = {
        j("Search")
    }

    val dismissButton: @Composable Z0_2.() -> Unit = {
        j("Dismiss")
    }
}
