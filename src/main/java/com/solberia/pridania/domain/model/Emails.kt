/*
 * One email entry: a required value string and a required type string.
 */
package com.solberia.pridania.domain.model

data class Emails(
    val value : String,
    val type : String
)
