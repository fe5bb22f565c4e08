/*
 * Builds a ChatViewModel for ViewModelProvider, calling voiceFeature anew for each instance.
 */
package app.suggest

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.chat.VoiceFeature

internal class VirtualAssistantViewModelFactory(
    private val invocationPage:String,
    private val context: Context,
    private val voiceFeature: () -> VoiceFeature = { VoiceFeature(context = context) }
) : ViewModelProvider.NewInstanceFactory()  {
    // modelClass is not consulted: every call builds a ChatViewModel and casts it to T.
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ChatViewModel(currentPageContext = invocationPage, voiceFeature = voiceFeature()) as T
    }
}
