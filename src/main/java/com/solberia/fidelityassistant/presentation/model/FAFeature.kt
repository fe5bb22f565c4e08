/*
 * Holds one on/off flag for the assistant feature, off by default.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
data class FAFeature (
    val enabled: Boolean = false
)
