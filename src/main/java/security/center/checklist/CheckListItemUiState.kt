package security.center.checklist

import state.ObservableValue

/**
 * Pairs a checklist item with its completion flag, held as an ObservableValue.
 */
data class CheckListItemUiState(
    val id: CheckListItemId,
    val completed: ObservableValue<Boolean>
)
