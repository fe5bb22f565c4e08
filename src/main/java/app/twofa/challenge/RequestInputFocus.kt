/*
 * Suspending wrapper that only forwards both arguments to requestFocusAfterDelay, so it must be
 * called from a coroutine.
 */
package app.twofa.challenge

import analytics.requestFocusAfterDelay
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

internal suspend fun requestInputFocus(
    focusRequester: FocusRequester,
    focusManager: FocusManager
) {
    requestFocusAfterDelay(focusRequester, focusManager)
}
