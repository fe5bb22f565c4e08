/*
 * Tracks the chosen phone and the list of choices; by default the phone is default-built and the
 * list is empty.
 */
package app.twofa

import app.auth.headers.AvailablePhoneNumber

data class PhoneNumberState(
    val selectedPhone: AvailablePhoneNumber = AvailablePhoneNumber(),
    val availableNumbers: List<AvailablePhoneNumber> = emptyList()
)
