package graphql.input

import app.operation.H_2

/**
 * Every field except id defaults to H_2.a_2, so callers set only what they need.
 */
data class ContentInput(
  val id: String,
  val locale: H_2<Any?> = H_2.a_2,
  val personalizations: H_2<List<NamedValues>?> = H_2.a_2,
  val runtimeParameters: H_2<List<NameValue>?> = H_2.a_2,
  val treatmentContext: H_2<String?> = H_2.a_2,
)
