package security.center.checklist

import kotlinx.coroutines.flow.StateFlow

/**
 * Pairs a checklist item with its completion flag, held as a StateFlow.
 */
data class CheckListItemUiState(
    val id: CheckListItemId,
    val completed: StateFlow<Boolean>
)
