/*
 * Persists FA message lists through the DAO, wrapping each saved list in one
 * FAMessageObjectWrapper. It empties the stored data when the session flow reports a logged-out
 * state after an earlier emission. Watching starts in the constructor, where a coroutine on
 * ioDispatcher in the given scope collects the flow into an inner collector that records each
 * session.
 */
package messaging.cache

import app.assistant.UserSession
import app.messages.dao.FAMessageWrapperDao
import assistant.messages.FAMessageObjectWrapper
import com.solberia.fidelityassistant.presentation.model.FAMessageObject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FaMessageCacheImpl(
    private val scope: CoroutineScope,
    private val faMessageObjectDao: FAMessageWrapperDao,
    userSessionState: Flow<UserSession>,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : FaMessageCache {

    /**
     * Last session seen by the collector; it stays null until the first emission, so that first
     * value never triggers a clear.
     */
    private var userSession: UserSession? = null

    init {
        scope.launch(ioDispatcher) {
            userSessionState.collect(FaSessionCollector())
        }
    }

    override suspend fun clear() {
        faMessageObjectDao.delete()
    }

    override fun getMessages() = faMessageObjectDao.getAll()

    override fun saveMessages(messages: List<FAMessageObject>) =
        faMessageObjectDao.insert(
            FAMessageObjectWrapper(messages = messages)
        )

    private inner class FaSessionCollector : FlowCollector<UserSession> {

        override suspend fun emit(value: UserSession) {
            handleUserSession(value)
        }

        // Clears the cache when a previously known session is no longer logged in.
        private suspend fun handleUserSession(session: UserSession) {
            if (!session.isLoggedIn) {
                // Example: logged-in then logged-out clears once. A logged-out first emission does
                // not clear, but any later logged-out emission does, even right after another
                // logged-out one.
                if (userSession != null) clear()
            }
            userSession = session
        }
    }
}
