/*
 * Submits the text from a shared MutableState when the user presses Enter. After 50 ms, non-blank
 * text is recorded with trackAction, added to the chat and sent with an "Utterance" invocation
 * detail. Whatever the input was, the field and the view model's query are then cleared. Differs
 * from SendUtteranceCoroutine only by the tracking call.
 */
package app.assistant.ui

import androidx.compose.runtime.MutableState
import app.assistant.UserAction
import presentation.FANewViewModel
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class SendUtteranceWithEnterCoroutine(
    private val inputText: MutableState<String>,
    private val viewModel: FANewViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        delay(50) // 50ms = 0.05 seconds
        // Blank input skips tracking and sending alike, so no event is logged for an empty Enter
        // press.
        if (inputText.value.isNotBlank()) {

            // Tracking runs before the message is added, using the same inputText value that is
            // sent afterwards.
            viewModel.trackAction(
                UserAction.USER_INPUT_WITH_ENTER.userAction, mapOf(
                    "utterance" to inputText.value
                )
            )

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
