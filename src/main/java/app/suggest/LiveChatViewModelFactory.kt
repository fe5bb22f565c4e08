/*
 * Provides a ViewModelProvider factory that builds an AssistantViewModel for the given invocation
 * page and voice feature.
 */
package app.suggest

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chat.VoiceFeature

class LiveChatViewModelFactory(
    private val invocationPage: String,
    private val context: Context,
    private val voiceFeature: () -> VoiceFeature = { createDefaultVoiceFeature(context) },
) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The built AssistantViewModel is returned through an unchecked cast to T.
        return AssistantViewModel(
            pageContext = invocationPage,
            voiceFeature = voiceFeature.invoke()
        ) as T
    }

    private companion object {
        private fun createDefaultVoiceFeature(context: Context): VoiceFeature {
            return VoiceFeature(context = context)
        }
    }

}
