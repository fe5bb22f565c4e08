package customer.model

/**
 * One of the customer's e-mail addresses.
 */
public data class Email(val address: String)
