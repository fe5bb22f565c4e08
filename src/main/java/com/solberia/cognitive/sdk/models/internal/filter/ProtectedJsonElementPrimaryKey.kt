/*
 * Primary keys expose their JSON key string through value, as ProtectedRootLevelKeys does.
 */
package com.solberia.cognitive.sdk.models.internal.filter

internal interface ProtectedJsonElementPrimaryKey {
    val value: String
}
