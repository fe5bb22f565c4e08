package com.solberia.fidelityassistant.presentation.model

import androidx.annotation.Keep

/**
 * Host Application Titles.
 */
@Keep
data class HostAPPTitles(
    val shouldShowToolBarTitle: Boolean = true,
    val nameFA: String? = null,
    val nameLiveChat: String = "Live Chat",
    val nameVA: String = "Acme Helper",
    val isResetEnabled: Boolean = false,
    val mapOfPageToTitle: Map<String, String> = emptyMap(),
    val resetTitleText: String? = null,
    val closeOrBackText: String? = null,
    val hostComponentNameMap: Map<String, String>? = null,
    val mapOfPageNameToValue: Map<String, String>? = null,
)
