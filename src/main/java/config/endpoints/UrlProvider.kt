package config.endpoints

/**
 * Gives the URL of the type-ahead suggestion service for the current session.
 */
interface UrlProvider {
    fun getAutoSuggestUrl(): String
}
