package graphql.input

import app.operation.H_2

/**
 * Only number and priorityOrder are unwrapped, and no field has a default.
 */
data class UpdatePhoneInput(
  val countryCode: H_2<Any?>,
  val isForeign: H_2<Boolean>,
  val isMobile: H_2<Boolean>,
  val number: String,
  val priorityOrder: Priority,
)
