/*
 * Phone entry whose enable flag has no default, so every construction passes it.
 */
package com.solberia.pridania.domain.model

data class Phone(
    val value: String = "",
    val countryCode: String = "",
    val enable: Boolean,
    val type: String = ""
)
