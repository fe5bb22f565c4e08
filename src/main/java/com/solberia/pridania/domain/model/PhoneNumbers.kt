/*
 * Phone number whose country code defaults to "1"; value and type are required.
 */
package com.solberia.pridania.domain.model

data class PhoneNumbers(
    val countryCode: String = "1",
    val value: String,
    val type: String
)
