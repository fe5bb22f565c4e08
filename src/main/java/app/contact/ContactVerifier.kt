/*
 * Declares suspending calls to request, resend and confirm email or phone codes and to refresh
 * profile data, plus a reset.
 */
package app.contact

import app.address.Alias
import app.address.PhoneNumber
import app.address.Profile
import app.address.ProfileData

interface ContactVerifier {
    suspend fun requestEmailCode(emailAddress: Alias?): Profile
    suspend fun requestPhoneCode(phoneNumber: PhoneNumber?): Profile
    suspend fun resendPhoneCode(phoneNumber: PhoneNumber?): Profile
    suspend fun refresh(forceRefresh: Boolean): ProfileData
    suspend fun confirmEmailCode(emailAddress: Alias?): Profile

    fun reset()
}
