/*
 * Suspending wrapper that passes both focus objects unchanged to requestFocusAfterDelay, so it can
 * run inside a coroutine effect.
 */
package passwordreset.ui

import analytics.requestFocusAfterDelay
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

suspend fun FocusRequestEffect(
    focusRequester: FocusRequester,
    focusManager: FocusManager
) {
    requestFocusAfterDelay(focusRequester, focusManager)
}
