/*
 * Pairs a type string with VaAttributes data, and either may be null.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
data class VaRunTimeMetaData(
    val type: String?,
    val data: VaAttributes?
)
