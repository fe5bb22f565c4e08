package app.input

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction

/**
 * This starts from KeyboardOptions.Default and changes only imeAction, so every other default
 * stays the same.
 */
fun defaultKeyboardOptions(): KeyboardOptions {
    return KeyboardOptions.Default.copy(imeAction = ImeAction.Next)
}

// Moves focus to the next field, or clears focus when there is none.
@Composable
fun defaultKeyboardActions(): KeyboardActions {
    // The focus manager is read here, during composition, because a CompositionLocal cannot be
    // read inside the non-composable action lambda.
    val focusManager = LocalFocusManager.current
    return KeyboardActions {
        if (!focusManager.moveFocus(FocusDirection.Next)) {
            // force = true clears focus even if the focused node would otherwise keep it.
            focusManager.clearFocus(force = true)
        }
    }
}
