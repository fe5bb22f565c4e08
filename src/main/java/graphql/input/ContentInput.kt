package graphql.input

import com.apollographql.apollo.api.*

/**
 * Every field except id defaults to Optional.Absent, so callers set only what they need.
 */
data class ContentInput(
  val id: String,
  val locale: Optional<String?> = Optional.Absent,
  val personalizations: Optional<List<NameValues?>?> = Optional.Absent,
  val runtimeParameters: Optional<List<NameValue?>?> = Optional.Absent,
  val treatmentContext: Optional<String?> = Optional.Absent,
)
