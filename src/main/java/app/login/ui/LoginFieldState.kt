/*
 * Holds the login form's username, password, masking and checkbox values as observable Compose
 * state.
 */
package app.login.ui

import androidx.compose.runtime.MutableState

data class LoginFieldState(
    val usernameValue : MutableState<String>,
    val passwordValue : MutableState<String>,
    val isMasked: MutableState<Boolean>,
    val checkBoxValue: MutableState<Boolean>,
)
