/*
 * Suspending effect that only forwards its focus requester and manager to focusPasswordAfterDelay.
 */
package app.login.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

private suspend fun SessionEffect(
    focusRequester: FocusRequester,
    focusManager: FocusManager,
) {
    focusPasswordAfterDelay(focusRequester, focusManager)
}
