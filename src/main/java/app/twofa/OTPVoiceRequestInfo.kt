/*
 * Bundles the phone number and language for a voice OTP request.
 */
package app.twofa

import app.auth.headers.AvailablePhoneNumber

data class OTPVoiceRequestInfo(
    val phoneNumber: AvailablePhoneNumber,
    val language: String
)
