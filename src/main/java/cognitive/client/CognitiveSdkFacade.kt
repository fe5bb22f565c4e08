package cognitive.client

/**
 * This class defines the publicly accessible functionality of the Cognitive SDK project
 */
interface CognitiveSdkFacade {
    /**
     * Used to initialize/configure the SDK
     */
    fun configurer(): CognitiveSdkConfigurer

    /**
     * Gives the session, environment, initializer and headers together.
     */
    fun session(): CognitiveContext

    /**
     * Used by the host to request auto-suggestions.
     */
    fun autoSuggest(): AutoSuggestService

    /**
     * Used by the host to send conversation requests.
     */
    fun conversation(): ConversationApi

    /**
     * Used by the host for live chat.
     */
    fun liveChat(): LiveChatApi
}
