package graphql.input

/**
 * GraphQL input of UpdateCustomerEmail: the customer's e-mail addresses.
 */
data class Emails(
  val emails: List<Address>,
)
