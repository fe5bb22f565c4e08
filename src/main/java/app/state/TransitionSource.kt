package app.state

import app.security.preference.ConsentPreference

/**
 * Sealed interface defining different types of transition sources.
 */
sealed interface TransitionSource {

    /**
     * DelegatedTransition source.
     *
     * @param delegate The consent preference delegate.
     * @param toValue The value to transition to.
     */
    open class DelegatedTransition(val delegate: ConsentPreference, val toValue: Boolean) :
        TransitionSource
}
