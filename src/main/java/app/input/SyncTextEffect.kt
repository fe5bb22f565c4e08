/*
 * Copies a changed event's text into the field state, writing only when it differs to avoid
 * redundant state updates.
 */
package app.input

import androidx.compose.runtime.MutableState
import textinput.DateFieldValue

internal suspend fun syncTextEffect(valueState: MutableState<DateFieldValue>, event: TextChangeEvent) {
    if (valueState.value.text != (event as TextChangeEvent.Changed).text) {
        valueState.value = valueState.value.copy(text = event.text)
    }
}
