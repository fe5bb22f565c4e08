package app.input

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import text.TextRange
import textinput.DateFieldValue

// Moves the cursor to the end of the text and shows the keyboard once the enabled field is focused.
internal suspend fun showKeyboardEffect(
    enabled: Boolean,
    valueState: MutableState<DateFieldValue>,
    keyboardController: SoftwareKeyboardController?,
    focused: State<Boolean>
) {
    if (enabled && focused.value) {
        // Collapses the selection to a cursor after the last character, e.g. text of length 5
        // gives TextRange(5, 5).
        valueState.value = valueState.value.copy(selection = TextRange(valueState.value.text.length))
        // With no controller the cursor still moves but no keyboard appears.
        if (keyboardController != null) {
            keyboardController.show()
        }
    }
}
