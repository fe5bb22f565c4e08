/*
 * Maps a query email to Email; a null address becomes empty.
 */
package customer.model

import app.graphql3.CustomerQuery

public fun CustomerQuery.Email.toEmail(): Email = Email(address ?: "")
