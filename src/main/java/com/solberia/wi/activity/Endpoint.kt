/*
 * Immutable name and URL pair with data-class equality, hashing and copy.
 */
package com.solberia.wi.activity

data class Endpoint(
    val name: String,
    val url: String
)
