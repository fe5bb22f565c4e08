/*
 * Holds optional extra data for an item, with every field defaulting to null.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
data class Properties(
    val optionType: String? = null,
    val snippet: String? = null,
    val metaData: List<Map<String, Any>>? = null)
