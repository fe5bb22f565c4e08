/*
 * Carries kit version details, where appVersionForCCP falls back to faKitVersion, e.g. "3.6" when
 * ccpAppVersion is null.
 */
package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

/**
 * appVersionForCCP is fixed at construction, so copy(ccpAppVersion = x) keeps the old value unless
 * it is passed too.
 */
@Keep
data class FAKitDetails(
    val ccpAppVersion: String? = null,
    val faKitVersion: String = "3.6",
    val appVersionForCCP: String = (ccpAppVersion ?: faKitVersion),
    val languageLocal: String? = null
)
