package app.address

/**
 * An e-mail address of the customer.
 */
data class Alias(val email: String)
