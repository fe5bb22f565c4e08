/*
 * Shared Json builder settings: lenient parsing, compact output, and nulls written explicitly.
 */
package com.lanlazo.misnap.core

import kotlinx.serialization.json.JsonBuilder

internal val MibiJsonSettings: JsonBuilder.() -> Unit = {
    isLenient = true
    prettyPrint = false
    explicitNulls = true
}
