/*
 * One email address with optional status, relation, Priority type, update time, origin and contact
 * context.
 */
package app.status2

import java.time.Instant

data class Email(
    val email: String,
    val status: String? = null,
    val custRel: CustomerRelation? = null,
    val type: Priority? = null,
    val updatedAt: Instant? = null,
    val src: Source? = null,
    val context: ContactContext? = null
)
