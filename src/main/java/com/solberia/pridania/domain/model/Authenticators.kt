/*
 * Pairs a uri with a title; both are optional and default to null.
 */
package com.solberia.pridania.domain.model

data class Authenticators(
    val uri: String? = null,
    val title: String? = null
)
