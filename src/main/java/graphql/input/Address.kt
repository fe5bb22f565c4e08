package graphql.input

/**
 * GraphQL input: one e-mail address with its priority.
 */
data class Address(
  val address: String,
  val priorityOrder: Priority,
)
