package graphql.input

/**
 * GraphQL input of UpdateCustomerPhone: the customer's phone numbers.
 */
data class Phones(
  val phones: List<UpdatePhoneInput>,
)
