/*
 * Pairs an action string with its value; both default to empty strings rather than null.
 */
package com.solberia.pridania.domain.model

data class UserPreferenceRequest(
    val requestBaseInfo: RequestBaseInfo? = null,
    val action: String = "",
    val value: String = ""
)
