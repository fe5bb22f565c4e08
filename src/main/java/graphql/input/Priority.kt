/*
 * Maps the raw strings of the PriorityOrder enum to constants, with an UNKNOWN__ fallback.
 */
package graphql.input

import com.apollographql.apollo.api.*

enum class Priority(
  val rawValue: String,
) {
  OTHER("OTHER"),
  PRIMARY("PRIMARY"),
  SECONDARY("SECONDARY"),
  UNKNOWN__("UNKNOWN__"),
  ;

  companion object {
    /**
     * Any unmatched string, such as "TERTIARY", yields UNKNOWN__ instead of throwing.
     */
    fun fromRawValue(rawValue: String): Priority = Priority.entries.find { it.rawValue == rawValue }
        ?: UNKNOWN__

    val type: EnumType = EnumType("PriorityOrder", listOf("OTHER","PRIMARY","SECONDARY"))
  }
}
