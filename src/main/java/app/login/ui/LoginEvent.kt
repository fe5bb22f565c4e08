/*
 * Defines the closed set of events the login UI can emit. There are form load and field edits,
 * where each edited value travels with its ValidationResult, plain clicks with no payload, and
 * outcome events that carry a ResponseStatus or a tid string. Because the class is sealed, a
 * `when` over LoginEvent can cover every case without an else branch.
 */
package app.login.ui

import app.session.ResponseStatus
import validation.ValidationResult

sealed class LoginEvent {

    data class OnLoginFormLoad(val value: Boolean): LoginEvent()

    /**
     * The validation result travels with the text, so whoever handles the event gets both in one
     * step.
     */
    data class OnUsernameValueChanged(val value: String,
                                      val vr: ValidationResult): LoginEvent()

    data class OnPasswordValueChanged(val value: String,
                                      val vr: ValidationResult): LoginEvent()

    data object OnMaskedClicked : LoginEvent()

    data class OnRememberMeClicked(val value: Boolean): LoginEvent()

    /**
     * The constructor is protected and the class is final, so only code inside OnPushFlow can
     * create an instance.
     */
    class OnPushFlow protected constructor() : LoginEvent() {
        /**
         * Only this class can assign this value, and it is lateinit. Reading it before assignment
         * throws, and equals, hashCode and toString all read it.
         */
        lateinit var instanceId: String
            private set

        /**
         * Equality depends only on instanceId, so two separate instances with the same id are
         * equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnPushFlow) return false
            if (instanceId != other.instanceId) return false
            return true
        }

        /**
         * This uses the same single field as equals, so equal events hash alike.
         */
        override fun hashCode(): Int {
            return instanceId.hashCode()
        }

        override fun toString(): String {
            return "OnPushFlow(instanceId=$instanceId)"
        }
    }

    data object OnCheckForTid : LoginEvent()
    data object OnBioAuthenticate : LoginEvent()
    data object OnLoginClicked : LoginEvent()
    data object OnCloseLogin : LoginEvent()
    data object OnPasswordResetClicked : LoginEvent()
    data object OnBiometricModalClicked: LoginEvent()
    /**
     * Success and dismissal both pass the ResponseStatus on unchanged.
     */
    data class OnSuccess(val status: ResponseStatus) : LoginEvent()
    data class OnPendingPush(val tid:String) : LoginEvent()
    data class OnDismissClicked(val status: ResponseStatus): LoginEvent()
    data object OnEnrollClicked: LoginEvent()
    data object OnWebViewPressedBack: LoginEvent()
    data object OnPrivatePolicyClicked: LoginEvent()
    data class OnMFAComplete(val status: ResponseStatus): LoginEvent()
    data object OnTOTPEnrollComplete: LoginEvent()
}
