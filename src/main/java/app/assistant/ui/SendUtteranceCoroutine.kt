/*
 * Submits the text held in a shared MutableState as a user utterance, then resets both the field
 * and the view model's query. After a short suspension it adds the text to the chat and sends it
 * with an empty second argument and an "Utterance" invocation detail.
 */
package app.assistant.ui

import androidx.compose.runtime.MutableState
import presentation.FANewViewModel
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SendUtteranceCoroutine(
    private val inputText: MutableState<String>,
    private val viewModel: FANewViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The input is read only after this pause, so any edits made during it are what gets sent.
        delay(50) // 50ms = 0.05 seconds
        // Blank input such as "   " skips both view-model calls, but the clearing below still
        // runs.
        if (inputText.value.isNotBlank()) {
            viewModel.addUserMessage(inputText.value)
            viewModel.sendUserUtterance(
                inputText.value, "", invocationPageDetails = InvocationPageDetails(
                    eventInvocation = "Utterance",
                )
            )
        }
        // Clear the text field after submission
        inputText.value = ""
        // Clear the query in the view model
        viewModel.onQueryChanged("")
    }
}
