package graphql.input

import com.apollographql.apollo.api.Optional

/**
 * Only number and priorityOrder are unwrapped, and no field has a default.
 */
data class UpdatePhoneInput(
  val countryCode: Optional<Any?>,
  val isForeign: Optional<Boolean>,
  val isMobile: Optional<Boolean>,
  val number: String,
  val priorityOrder: Priority,
)
