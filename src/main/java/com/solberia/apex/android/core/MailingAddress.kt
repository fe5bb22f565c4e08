/*
 * KeyValuePair that holds address parts. Equality, hash and toString use only key and value, not
 * the parts.
 */
package com.solberia.apex.android.core

class MailingAddress(
    override val key: String,
    override val value: String,
    var line1: String = "",
    var line2: String = "",
    private val line3: String = "",
    var city: String = "",
    var state: KeyValuePair = KeyValuePair("", ""),
    var zip: String = "")
: KeyValuePair(key, value)
