/*
 * Four singleton TOTP validation outcomes; because the class is sealed, a when over them can skip
 * else.
 */
package com.solberia.pridania.domain.model

sealed class TOTPValidationStatus {
    data object TOTPValidationSuccess : TOTPValidationStatus()
    data object TOTPValidationUserBlocked: TOTPValidationStatus()
    data object TOTPValidationError: TOTPValidationStatus()
    data object TOTPValidationIncorrectCode: TOTPValidationStatus()
}
