package graphql.input

import com.apollographql.apollo.api.v_2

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
     * Unknown raw values map to UNKNOWN__ instead of throwing.
     */
    fun fromRawValue(rawValue: String): Priority = Priority.entries.find { it.rawValue == rawValue }
        ?: UNKNOWN__

    /**
     * UNKNOWN__ is left out of this list.
     */
    val type: v_2 = v_2("PriorityOrder", listOf("OTHER","PRIMARY","SECONDARY"))
  }
}
