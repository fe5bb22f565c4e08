/*
 * Screen-level states: loading, refresh, error, or Content, which holds the immutable item list,
 * the condensed-view flag and the user's realm.
 */
package security.center.checklist

import kotlinx.collections.immutable.ImmutableList
import customer.model.UserRealm

sealed class ContentState {
    data object Loading : ContentState()

    data object Refresh : ContentState()

    data class Content(
        val checkList: ImmutableList<CheckListItemUiState>,
        val showCondensed: Boolean,
        val userRealm: UserRealm
    ) : ContentState()

    data object Error : ContentState()
}
