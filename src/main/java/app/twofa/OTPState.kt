/*
 * Holds the OTP status; by default it has no error code and SMS delivery.
 */
package app.twofa

import analytics.SecurityCodeError

data class OTPState(
    val errorCode: SecurityCodeError = SecurityCodeError.NOERRORCODE,
    val codeSentSubType: AttemptType = AttemptType.SMS
)
