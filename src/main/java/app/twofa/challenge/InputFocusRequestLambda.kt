package app.twofa.challenge

import analytics.requestFocusAfterDelay
import r1.FocusManager
import r1.FocusRequester

/**
 * Suspends until the delayed focus request finishes, so it must run inside a coroutine.
 */
internal suspend fun requestInputFocus(
    focusRequester: FocusRequester,
    focusManager: FocusManager
) {
    requestFocusAfterDelay(focusRequester, focusManager)
}
