package graphql.input

/**
 * GraphQL input: a name with several values.
 */
data class NameValues(
  val name: String,
  val values: List<String>,
)
