package graphql.input

/**
 * GraphQL input: a name with one value.
 */
data class NameValue(
  val name: String,
  val value: String,
)
