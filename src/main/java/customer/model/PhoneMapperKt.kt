/*
 * Maps a query phone to Phone; a null mobile flag counts as false.
 */
package customer.model

import app.graphql3.CustomerQuery

public fun CustomerQuery.Phone2.toPhone(): Phone = Phone(isMobile ?: false)
