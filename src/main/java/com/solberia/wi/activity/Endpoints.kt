/*
 * Wraps a list of Endpoint values; equality compares the list contents in order.
 */
package com.solberia.wi.activity

data class Endpoints(
    val endpoints: List<Endpoint>
)
