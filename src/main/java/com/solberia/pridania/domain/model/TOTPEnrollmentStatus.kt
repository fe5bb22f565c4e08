/*
 * Closed set of seven TOTP enrollment outcomes, each a singleton data object, so an exhaustive
 * when over TOTPEnrollmentStatus needs no else branch and equality is identity.
 */
package com.solberia.pridania.domain.model

sealed class TOTPEnrollmentStatus {
    data object TOTPEnrollmentUserIsNotEnrolled: TOTPEnrollmentStatus()
    data object TOTPEnrollmentUserIsEnrolled: TOTPEnrollmentStatus()
    data object TOTPEnrollmentCodeIncorrect: TOTPEnrollmentStatus()
    data object TOTPEnrollmentInvalidCode: TOTPEnrollmentStatus()
    data object TOTPEnrollmentTooManyAttempts : TOTPEnrollmentStatus()
    data object TOTPEnrollmentError: TOTPEnrollmentStatus()
    data object TOTPUnEnrolledSucess: TOTPEnrollmentStatus()
}
