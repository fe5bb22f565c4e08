package app.assistant.ui

import androidx.compose.runtime.MutableState
import app.assistant.UserAction
import app.suggest.VirtualAssistantViewModel
import com.solberia.fidelityassistant.data.repos.InvocationPageDetails

class SuggestionClickHandler(
    private val inputConfig: TypingInputConfig,
    private val viewModel: VirtualAssistantViewModel,
    private val inputText: MutableState<String>
) : (String, String?) -> Unit {

    /**
     * The event and submission both go ahead even if clickedSuggestion is blank.
     */
    override fun invoke(clickedSuggestion: String, currentPagePath: String?) {
        inputConfig.keyboardController?.hide()

        // The logged utterance is the typed text, not the clicked suggestion.
        viewModel.trackEvent(
            UserAction.USER_INPUT_WITH_ENTER.label, mapOf(
                "utterance" to inputText.value
            )
        )

        viewModel.populateUserMessageDefaults(clickedSuggestion)

        // Unlike typed input, this carries currentPagePath, which may be null.
        viewModel.submitUtterance(
            clickedSuggestion,
            "",
            invocationPageDetails = InvocationPageDetails(
                invocationType = "Suggest",
                currentPagePath = currentPagePath
            )
        )

        // Cleared only after submission, so inputText.value above still holds the typed text.
        inputText.value = ""
        viewModel.updateQuery("")
    }
}
