/*
 * Bundles the identity form's observable fields into one value; copy() keeps the same state
 * holders instead of duplicating their contents.
 */
package passwordreset.ui

import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
data class IdentityFormState(
    val firstName: MutableState<String>,
    val lastName: MutableState<String>,
    val dobPicker: DatePickerState,
    val selectedDate: MutableState<String>,
    val ssn: MutableState<String>,
    val ssnValidated: MutableState<Boolean>,
)
