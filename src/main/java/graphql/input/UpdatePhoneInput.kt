package graphql.input

import com.apollographql.apollo.api.*

/**
 * Only number and priorityOrder are unwrapped, and no field has a default.
 */
data class UpdatePhoneInput(
  val countryCode: Optional<String?>,
  val isForeign: Optional<Boolean>,
  val isMobile: Optional<Boolean>,
  val number: String,
  val priorityOrder: Priority,
)
