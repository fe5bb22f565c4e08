/*
 * Clears the current focus, suspends for 300 milliseconds and then moves focus to the given
 * requester, so it must run in a coroutine.
 */
package analytics

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

suspend fun requestFocusAfterDelay(focusRequester: FocusRequester, focusManager: FocusManager) {
    focusManager.clearFocus()
    delay(300)
    focusRequester.requestFocus()
}
