package cognitive.client

/**
 * This class defines the publicly accessible functionality of the Cognitive SDK project
 */
interface CognitiveSdkFacade {
    /**
     * Used to initialize/configure the SDK
     */
    val configurer: CognitiveSdkConfigurer

    /**
     * Gives the session, environment, initializer and headers together.
     */
    val session: CognitiveContext

    /**
     * Used by the host to request auto-suggestions.
     */
    val autoSuggest: AutoSuggestService

    /**
     * Used by the host to send conversation requests.
     */
    val conversation: ConversationApi

    /**
     * Used by the host for live chat.
     */
    val liveChat: LiveChatApi
}
