/*
 * Builds an explicit Intent for FAStartActivity that always carries the requested page, plus
 * optional query extras when a non-blank utterance is given. launch passes its arguments to
 * createIntent and starts the resulting activity from the given context.
 */
package app.assistant

import android.content.Context
import android.content.Intent
import com.solberia.fidelityassistant.ui.activity.FAStartActivity

/**
 * Launch the library FAStartActivity having a library internal page as requested
 */
private val DEFAULT_EXTRAS = mapOf(
    "input" to "chat%20with%20representative",
    "intent" to "FidelityAssistantLiveChatContactFidelity",
    "intentSet" to "FidelityAssistantLiveChat",
    "ContactButtons" to "ContactFidelityContactUsOnlineButton",
    "TryFa" to "NO"
)

/**
 * Create an intent to be launched for the library.
 */
fun createIntent(
    context: Context,
    userUtterance: String?,
    resetConservation: Boolean,
    page: String,
    suggestedValue: String?,
    invocationData: InvocationData
): Intent {
    val intent = Intent(context, FAStartActivity::class.java)
    intent.putExtra("FAPageData", page)

    // Label precedence: an eventInvocation name from invocationData wins; otherwise a non-null
    // suggestedValue selects the fixed starter-question label; otherwise there is no label.
    val eventInvocation = invocationData.eventInvocation?.name
        ?: if (suggestedValue != null) {
            "Search Box_Starter Question"
        } else null
    // With a null or blank utterance only FAPageData is set, so suggestedValue, the event label
    // and the reset flag are all dropped.
    if (userUtterance?.isNotBlank() == true) {
        intent.putExtra("utterance", userUtterance)
        if (suggestedValue != null) {
            intent.putExtra("suggestedValue", suggestedValue)
        }
        if (eventInvocation != null) {
            intent.putExtra("eventInvocation", eventInvocation)
        }
        if (resetConservation) {
            // The flag travels as the string "true", not as a boolean extra.
            intent.putExtra("resetFA", true.toString())
        }
    }

    return intent
}

fun launch(
    context: Context,
    userUtterance: String? = null,
    resetConservation: Boolean = false,
    page: String = "FA",
    suggestedValue: String? = null,
    invocationData: InvocationData = InvocationData()
) {
    context.startActivity(createIntent(context, userUtterance, resetConservation, page, suggestedValue, invocationData))
}
