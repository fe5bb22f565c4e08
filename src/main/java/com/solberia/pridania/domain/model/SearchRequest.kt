/*
 * Holds the filter string for a search; it is required and non-null.
 */
package com.solberia.pridania.domain.model

data class SearchRequest(
    val filter: String
)
