package graphql.input

import com.apollographql.apollo.api.Optional

/**
 * Every field except id defaults to Optional.Absent, so callers set only what they need.
 */
data class ContentInput(
  val id: String,
  val locale: Optional<Any?> = Optional.Absent,
  val personalizations: Optional<List<NamedValues>?> = Optional.Absent,
  val runtimeParameters: Optional<List<NameValue>?> = Optional.Absent,
  val treatmentContext: Optional<String?> = Optional.Absent,
)
