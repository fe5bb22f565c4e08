/*
 * Keys for attribute pairs: one shared default key, or custom keys that are equal by name.
 */
package analytics2

sealed interface AttributeKey {
    object DefaultKey: AttributeKey
    data class Custom(val name: String) : AttributeKey
}
