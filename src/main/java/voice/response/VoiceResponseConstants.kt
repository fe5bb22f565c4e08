/*
 * Holds the default supported language tags, and the response types that VoiceResponseController
 * allows while audio is active.
 */
package voice.response

import com.solberia.cognitive.sdk.core.models.config.ResponseTypes

interface VoiceResponseConstants {
    companion object Defaults {
        /**
         * The controller lowercases both these tags and the incoming locale, so matching ignores
         * case.
         */
        val languages: Array<String> = arrayOf(
            "en-US" // US English
        )
        val responseTypes: Set<ResponseTypes> = setOf(
            ResponseTypes.VOICE,
            ResponseTypes.AUDIO
        )
    }
}
