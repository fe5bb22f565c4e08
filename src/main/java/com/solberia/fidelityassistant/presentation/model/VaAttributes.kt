/*
 * Holds a title plus separate Android and iOS URLs, any of which may be null.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

@Keep
data class VaAttributes(
    val title: String?,
    val androidUrl:String?,
    val iosUrl: String?
)
