package graphql.input

/**
 * GraphQL input: one preference of a workplace employer relationship.
 */
data class WorkplaceRelationship(
  val workplaceEmployerRelationshipId: String,
  val name: String,
  val value: String,
)
