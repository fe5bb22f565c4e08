package app.twofa

import app.auth.headers.AvailablePhoneNumber

/**
 * The phone number chosen for a one-time code sent by SMS.
 */
data class OTPRequestInfo(
    val phoneNumber: AvailablePhoneNumber
)
