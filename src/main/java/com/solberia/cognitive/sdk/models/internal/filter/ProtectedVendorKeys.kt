/*
 * Holds the single protected vendor sub key, provider, and returns it through subKeyValues as a
 * new interface-typed array.
 */
package com.solberia.cognitive.sdk.models.internal.filter

internal enum class ProtectedVendorKeys(override val value: String) : ProtectedJsonElementSubKey {
    PROVIDER("provider");

    companion object {
        /**
         * Returns an array enumerable of all [ProtectedVendorKeys] values.
         */
        fun subKeyValues(): Array<ProtectedJsonElementSubKey> =
            ArrayList<ProtectedJsonElementSubKey>().apply { addAll(values()) }.toTypedArray()
    }
}
