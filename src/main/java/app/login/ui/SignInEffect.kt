/*
 * Same body as SessionEffect: passes both focus objects straight to focusPasswordAfterDelay.
 */
package app.login.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

private suspend fun SignInEffect(
    focusRequester: FocusRequester,
    focusManager: FocusManager,
) {
    focusPasswordAfterDelay(focusRequester, focusManager)
}
