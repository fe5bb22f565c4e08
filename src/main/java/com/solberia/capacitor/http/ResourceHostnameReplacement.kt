package com.solberia.capacitor.http

/**
 * Data class representing a hostname replacement entry loaded from config JSON.
 */
data class ResourceHostnameReplacement(
    val key: String,
    val name: String,
    val devDomain: String,
    val productionDomain: String
)
