/*
 * Lists two protected sub keys, each with its JSON key string as value.
 */
package com.solberia.cognitive.sdk.models.internal.filter

internal enum class ProtectedMessageInfoKeys(override val value: String) : ProtectedJsonElementSubKey {
    OPTION_MESSAGE_LINKS("optionMessageLinks"),
    MESSAGE_JUMP("messageJump");

    /**
     * subKeyValues copies values() through an ArrayList because Kotlin arrays are invariant, so an
     * enum array is not typed as the sub-key interface; each call builds a new array.
     */
    companion object {
        /**
         * Returns an array enumerable of all [ProtectedMessageInfoKeys] values.
         */
        fun subKeyValues(): Array<ProtectedJsonElementSubKey> =
            ArrayList<ProtectedJsonElementSubKey>().apply { addAll(values()) }.toTypedArray()
    }
}
