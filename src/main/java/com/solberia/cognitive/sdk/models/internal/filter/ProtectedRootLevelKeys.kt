package com.solberia.cognitive.sdk.models.internal.filter

/**
 * Keys at the root level of a JSON message that are treated as protected.
 */
internal enum class ProtectedRootLevelKeys(override val value: String) : ProtectedJsonElementPrimaryKey {
    CONTENT("content"),
    APP_VERSION("appVersion"),
    CONVERSATION_ID("conversationId"),
    SCHEMA_VERSION("schemaVersion"),
    MESSAGE_INFO("messageInfo"),
    VENDOR("vendor"),
    CHANNEL("channel"),
    TIME("time"),
    VOICE_UTTERANCE("voiceUtterance");

    companion object {
        /**
         * Checks if a string is a key of the enumeration
         * @return the enumerated [ProtectedRootLevelKeys] or null if not an enumerated key
         */
        internal fun getEnumerationBy(value: String): ProtectedRootLevelKeys? {
            // Exact, case-sensitive match on value; unknown keys give null.
            return values().find { key -> key.value == value }
        }

        /**
         * Determines if a given key is a valid enumerated value.
         *
         * @param [value] The key to be examined.
         * @return `true` if [value] is a valid key.  Otherwise, `false`.
         */
        internal fun hasValue(value: String): Boolean {
            // Ignores case, so hasValue("Content") is true while getEnumerationBy("Content")
            // returns null.
            return values().any {
                value.equals(it.value, ignoreCase = true)
            }
        }
    }
}
