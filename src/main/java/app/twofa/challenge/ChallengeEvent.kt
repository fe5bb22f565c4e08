/*
 * Sealed hierarchy of the events the two-factor challenge screen sends, so a handler can match
 * them exhaustively with when. Most are internal data objects or data classes. The events that
 * carry data hold a selected phone number, the typed code with its ValidationResult, or the
 * checkbox state.
 */
package app.twofa.challenge

import app.auth.headers.AvailablePhoneNumber
import app.session.ResponseStatus
import validation.ValidationResult

sealed class ChallengeEvent {

    internal data object GoBackToConfirmScreen : ChallengeEvent()
    internal data object PopUpToPrevious : ChallengeEvent()
    internal data object GetPhoneNumbers : ChallengeEvent()
    internal data class OnTextSelectedPhoneNumber(
        val selectedPhoneNumber: AvailablePhoneNumber
    ) : ChallengeEvent()

    internal data object OnVoiceOTPClicked : ChallengeEvent()
    internal data class OnCodeChanged(val value: String, val vr: ValidationResult) :
        ChallengeEvent()

    internal data object OnValidateCode : ChallengeEvent()
    internal data object OnSendCodeClicked : ChallengeEvent()
    internal data class OnCheckBoxClicked(val checkBoxValue: Boolean) : ChallengeEvent()
    internal data object OnTryAnotherWayClicked : ChallengeEvent()
    /**
     * Equality, hashing and the string form below rest only on status, matching what a data class
     * would generate; a null status hashes to 0.
     */
    class OnIdentityVerificationCompleted protected constructor() : ChallengeEvent() {
        val status: ResponseStatus? = null

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnIdentityVerificationCompleted) return false
            return status == other.status
        }

        override fun hashCode(): Int {
            return status?.hashCode() ?: 0
        }

        override fun toString(): String {
            return "OnIdentityVerificationCompleted(status=$status)"
        }
    }
}
