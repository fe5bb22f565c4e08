/*
 * Models each TOTP screen action or signal as a sealed subtype, so a when over TotpEvent can be
 * exhaustive. Signals without data are singletons, while OnCloseFlow and OnChallengeComplete carry
 * a ResponseStatus, which OnChallengeComplete keeps private.
 */
package totp.ui

import app.session.ResponseStatus

sealed class TotpEvent {
    data object OnSetupClicked : TotpEvent()
    data object OnSetupNextClicked : TotpEvent()
    data object OnEnrollToggled : TotpEvent()
    data object CheckStatus : TotpEvent()
    data object OnCopyKeyClicked : TotpEvent()
    data object OnCodeError : TotpEvent()
    data object OnCodeValidated : TotpEvent()
    data object OnClose: TotpEvent()
    data object OnErrorAction : TotpEvent()
    data class OnCloseFlow(val status: ResponseStatus): TotpEvent()
    data class OnChallengeComplete(private val status: ResponseStatus) : TotpEvent()

    class OnMaybeLaterClicked protected constructor() : TotpEvent() {
        val toggle: Boolean = false

        /**
         * Equality and hash depend only on toggle, which is always false, so any two instances
         * compare equal, just as the data objects do.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OnMaybeLaterClicked) return false
            return toggle == other.toggle
        }

        override fun hashCode(): Int = toggle.hashCode()

        override fun toString(): String = "OnMaybeLaterClicked(toggle=$toggle)"
    }
}
