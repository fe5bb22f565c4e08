/*
 * Sets the experience data of one message content, picked by index, to loaded when the Compose
 * effect returning this object is disposed.
 */
package app.assistant.ui

import androidx.compose.runtime.DisposableEffectResult
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage

class LoadedStateEffect(
    private val message: VirtualAssistantMessage,
    private val index: Int
) : DisposableEffectResult {
    override fun dispose() {
        message.messageContents[index].experienceParameterData?.isLoaded = true
    }
}
