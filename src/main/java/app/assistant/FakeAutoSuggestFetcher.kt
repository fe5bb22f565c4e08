/*
 * Default header provider: returns null for every UserSession and ignores its contents.
 */
package app.assistant

class FakeAutoSuggestFetcher : suspend (UserSession) -> Map<String, String>?  {
    override suspend fun invoke(userSession: UserSession): Map<String, String>? {
        return null
    }
}
