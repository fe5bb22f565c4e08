package app.assistant

import com.solberia.fidelityassistant.data.repos.InvocationPageDetails
import com.solberia.fidelityassistant.ui.activity.FAStartActivity

/**
 * What FAStartActivity was opened with: a question to send once the welcome shows, whether to
 * clear the stored history, the page it was opened from and the analytics details of the question.
 */
data class FAIntents(
    val prefilledInput: String?,
    val resetViewModels: Boolean,
    val pageData: String,
    val finishActivityCallBack: (FAStartActivity) -> Unit,
    val defaultSuggestionsLoggingDetails: InvocationPageDetails,
) {
    fun utterance(): String? = prefilledInput

    fun shouldClearHistory(): Boolean = resetViewModels

    fun pageDetails(): InvocationPageDetails = defaultSuggestionsLoggingDetails
}
