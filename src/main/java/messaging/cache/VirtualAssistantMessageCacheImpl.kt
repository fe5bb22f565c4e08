/*
 * Persists virtual assistant message lists through the DAO as VaMessageWrapper values and clears
 * them when the session flow reports a logged-out state after an earlier emission. The constructor
 * launches collection of that flow on ioDispatcher in the given scope, which defaults to
 * MainScope. The inner collector keeps the last session in a field shared with the outer class.
 */
package messaging.cache

import app.assistant.UserSession
import app.messages.dao.VaMessageWrapperDao
import assistant.messages.VaMessageWrapper
import com.solberia.fidelityassistant.presentation.model.VirtualAssistantMessage
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VirtualAssistantMessageCacheImpl(
    private val scope: CoroutineScope = MainScope(),
    private val virtualAssistantMessageDao: VaMessageWrapperDao,
    userSessionState: Flow<UserSession>,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    isTestEnv: Boolean = false
) : VirtualAssistantMessageCache {

    /**
     * Null until the collector's first emission, so the first value, logged in or not, never
     * clears the cache.
     */
    private var userSession: UserSession? = null

    init {
        scope.launch(ioDispatcher) {
            userSessionState.collect(VirtualAssistantSessionCollector(isTestEnv))
        }
    }

    override suspend fun clear() {
        virtualAssistantMessageDao.delete()
    }

    override fun getMessages() = virtualAssistantMessageDao.getAll()

    override fun saveMessages(messageToSave: List<VirtualAssistantMessage>) =
        virtualAssistantMessageDao.insert(
            VaMessageWrapper(messages = messageToSave)
        )

    private inner class VirtualAssistantSessionCollector(
        private val isTestEnv: Boolean
    ) : FlowCollector<UserSession> {
        override suspend fun emit(value: UserSession) {
            handleUserSession(value)
        }

        // Clears the cache when a previously known session is no longer logged in.
        private suspend fun handleUserSession(session: UserSession) {
            if (!session.isLoggedIn) {
                if (userSession != null) {
                    if (isTestEnv) {
                        // Only when isTestEnv is set, the clear waits one second; because this
                        // suspends inside emit, the collector handles no further session until the
                        // clear finishes.
                        delay(1000)
                    }
                    clear()
                }
            }
            userSession = session
        }
    }
}
