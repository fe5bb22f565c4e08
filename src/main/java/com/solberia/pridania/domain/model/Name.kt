/*
 * Person name held as two required non-null strings; empty values are not rejected.
 */
package com.solberia.pridania.domain.model

data class Name(
    val first: String,
    val last: String
)
