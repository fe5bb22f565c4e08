/*
 * Holds two optional string settings, svip and secondfactor, each defaulting to null.
 */
package com.solberia.pridania.domain.model

data class Preferences(
    val svip: String?=null,
    val secondfactor: String?=null
)
