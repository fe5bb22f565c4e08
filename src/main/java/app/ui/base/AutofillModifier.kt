/*
 * Attaches an autofill node to a composable element. The node is registered in the composition's
 * autofill tree, its bounds follow the element's position in the window, and focus changes request
 * or cancel autofill for it. The position and focus handlers share one remembered node, so the
 * tree, the bounds and the requests all refer to the same object.
 */
@file:OptIn(ExperimentalComposeUiApi::class)

package app.ui.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.Autofill
import androidx.compose.ui.autofill.AutofillNode
import androidx.compose.ui.autofill.AutofillType
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalAutofill
import androidx.compose.ui.platform.LocalAutofillTree

fun Modifier.applyAutofill(
    autofillTypes: List<AutofillType>,
    onFill: ((String) -> Unit),
) = composed {
    val autofill = LocalAutofill.current

    // Built once and kept across recompositions, so later values of autofillTypes and onFill are
    // not picked up.
    val autofillNode = remember {
        mutableStateOf(
            AutofillNode(
                autofillTypes = autofillTypes,
                onFill = onFill
            )
        )
    }
    // Runs on each recomposition, always with the same remembered node.
    LocalAutofillTree.current += autofillNode.value

    val onPositioned = remember {
        { coordinates: LayoutCoordinates ->
            updateBoundingBox(autofillNode, coordinates)
        }
    }
    val positionModifier = onGloballyPositioned(onPositioned)

    // Keyed on the current Autofill, so the handler is rebuilt when the provider changes and focus
    // events never reach an old instance.
    val focusEventHandler = remember(autofill) {
        { focusState: FocusState ->
            onFocusEvent(autofill, autofillNode, focusState)
        }
    }
    val focusModifier = onFocusChanged(focusEventHandler)

    positionModifier.then(focusModifier)
}

// Keeps the autofill node's bounds in sync with the element's position in the window.
private fun updateBoundingBox(state: MutableState<AutofillNode>, coordinates: LayoutCoordinates) {
    state.value.boundingBox = coordinates.boundsInWindow()
}

private fun onFocusEvent(
    autofill: Autofill?,
    state: MutableState<AutofillNode>,
    focusState: FocusState
) {
    // When no Autofill is provided, focus changes do nothing.
    autofill?.let {
        if (focusState.isFocused) {
            autofill.requestAutofillForNode(autofillNode = state.value)
        } else {
            autofill.cancelAutofillForNode(autofillNode = state.value)
        }
    }
}
