/*
 * Handles a clicked suggestion. It hides the keyboard, logs a tracking event, posts the suggestion
 * as a user message and sends it with a "Suggest" invocation tied to the current page path. It
 * then clears both the shared input field and the view model's query.
 */
package app.assistant.ui

import androidx.compose.runtime.MutableState
import app.assistant.UserAction
import presentation.FANewViewModel
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails

class SuggestionClickHandler(
    private val inputConfig: TypingInputConfig,
    private val viewModel: FANewViewModel,
    private val inputText: MutableState<String>
) : (String, String?) -> Unit {

    override fun invoke(clickedSuggestion: String, currentPagePath: String?) {
        // keyboardController is nullable; with no controller the hide step is skipped and the rest
        // still runs.
        inputConfig.keyboardController?.hide()

        viewModel.trackAction(
            UserAction.USER_INPUT_WITH_ENTER.userAction, mapOf(
                "utterance" to inputText.value
            )
        )

        viewModel.addUserMessage(clickedSuggestion)

        // currentPagePath may be null and is passed through unchanged as eventLocation.
        viewModel.sendUserUtterance(
            clickedSuggestion,
            "",
            invocationPageDetails = InvocationPageDetails(
                eventInvocation = "Suggest",
                eventLocation = currentPagePath
            )
        )

        // Clearing always runs, so any text typed before the click is discarded.
        inputText.value = ""
        viewModel.onQueryChanged("")
    }
}
