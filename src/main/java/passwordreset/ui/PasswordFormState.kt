/*
 * Holds four Compose mutable states for two password fields and their two masking toggles.
 */
package passwordreset.ui

import androidx.compose.runtime.MutableState

data class PasswordFormState(
    val passwordValue: MutableState<String>,
    val password2Value: MutableState<String>,
    val isMasked: MutableState<Boolean>, val isMasked2: MutableState<Boolean>
)
