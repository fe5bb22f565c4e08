/*
 * Holds one system message as a code, two texts, a source of any type and a type string.
 */
package com.solberia.pridania.domain.model

data class SysMsg(

    val code: Int,
    val detail: String,

    val message: String,

    val source: Any,

    val type: String
)
