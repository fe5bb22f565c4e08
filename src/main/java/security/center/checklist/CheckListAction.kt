/*
 * Closed set of actions the checklist screen can emit, some carrying data: the clicked item, a PDF
 * URL or whether enrollment is a retry.
 */
package security.center.checklist

sealed interface CheckListAction {
    data object ToggleCondensedView : CheckListAction
    data class CheckListItemClicked(val checkListId: CheckListItemId) : CheckListAction
    data class OpenPdfUrl(val url: String) : CheckListAction
    data object Refresh : CheckListAction
    data class ExecuteVeldeDorEnrollment(val isRetryAttempt: Boolean) : CheckListAction
    data object ExecuteVeldeDorProfileNavigation : CheckListAction
}
