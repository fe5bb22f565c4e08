package security.center.checklist

import security.section.SectionIdentifierBase

sealed interface NavigationEvent {
    data object NavigateToVeldeDor : NavigationEvent
    data object NavigateToBiometrics : NavigationEvent
    /**
     * Phone and email updates carry a redirectSection. NavigateToVeldeDor and
     * NavigateToBiometrics carry no data.
     */
    data class NavigateForPhoneUpdate(val redirectSection: SectionIdentifierBase<*>) : NavigationEvent
    data class NavigateForEmailUpdate(val redirectSection: SectionIdentifierBase<*>) : NavigationEvent
}
