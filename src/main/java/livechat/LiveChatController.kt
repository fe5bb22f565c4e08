/*
 * Runs a live chat session by polling a conversation service and sending its responses out as
 * flows. The only step that marks the chat as INITIALIZED is setObservation; until then connect,
 * disconnect, sendMessage, endChat and keepAlive all throw. connect sets pollingFlag and runs
 * pollLoop on ioDispatcher, which sends "##poll" requests at most once per retryPeriod and passes
 * each successful response to handleResponse. A response that is not escalated clears the flag,
 * which ends the loop, and can destroy the instance. destroy replaces the event bus, session
 * handler and error flow, so the observe methods must be called again afterwards.
 */
package livechat

import androidx.lifecycle.DefaultLifecycleObserver
import app.livechat.LiveChatObservablesContainer
import app.livechat.LiveChatResponseHandler
import app.livechat.LiveChatSession
import app.logging.Logger
import app.remote.ConversationService
import cognitive.session.CognitiveStateHolder
import config.endpoints.CcpUrlProvider

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

import result.Failure
import result.Outcome
import result.Success

import com.solberia.cognitive.sdk.core.models.config.CogActionResult
import com.solberia.cognitive.sdk.core.models.config.environment.LiveChatState
import com.solberia.cognitive.sdk.core.models.conversation.ConversationRequest
import com.solberia.cognitive.sdk.core.models.conversation.ConversationResponse
import com.solberia.cognitive.sdk.core.models.conversation.DialogState
import com.solberia.cognitive.sdk.core.models.conversation.EscalationState
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEvent
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEventType
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatSystemStatus
import com.solberia.cognitive.sdk.core.models.livechat.exception.LiveChatException
import com.solberia.cognitive.sdk.models.extensions.includeCustomType
import com.solberia.cognitive.sdk.models.internal.log.Log
import com.solberia.cognitive.sdk.models.internal.log.TelemetryLog
import com.solberia.cognitive.sdk.modules.cache.ConversationCache

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.datetime.Clock

/**
 * retryPeriod is in milliseconds and sets the minimum gap between the starts of two polls. isTest
 * is only passed on to every LiveChatObservablesContainer this class creates.
 */
internal class LiveChatController(
    private val cogStateCache: CognitiveStateHolder,
    private val conversationCache: ConversationCache,
    private val environmentModule: CcpUrlProvider,
    private val liveChatDataSource: ConversationService,
    private val retryPeriod: Long = 5000,
    private val scope: CoroutineScope,
    private val loggingModule: Logger,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val isTest: Boolean = false
) : LiveChatApi, DefaultLifecycleObserver {

    /**
     * This is a var because destroy swaps in a new container. Each observe method returns flows
     * from whichever container is current when it is called.
     */
    private var eventBus = LiveChatObservablesContainer(isTest)
    /**
     * This wraps the current eventBus, so it has to be rebuilt whenever eventBus is replaced, as
     * destroy does.
     */
    private var eventSender: LiveChatResponseHandler = LiveChatSession(eventBus)

    /**
     * Created with no replay or buffer, so an emit with no collectors is dropped, and an emit with
     * collectors suspends until they receive it. That is why every emit runs in its own coroutine
     * on scope.
     */
    private var errorFlow = MutableSharedFlow<LiveChatException>()
    /**
     * keepAlive sets this, endChat reads and clears it, and destroy resets it.
     */
    private var isInBackground = false

    /**
     * Used to flag to thread to continue or stop.
     */
    private val pollingFlag = AtomicBoolean()

    /**
     * This is the same AtomicBoolean as pollingFlag. Setting it to false stops pollLoop, but only
     * at its next check at the top of the loop.
     */
    override val activeFlag: AtomicBoolean
        get() = pollingFlag

    /**
     * Flag the current state of live chat.
     */
    private var systemStatus = LiveChatSystemStatus.NOT_INITIALIZED

    /**
     * Returns an empty string while the session has no id.
     */
    override val sessionId: String
        get() = eventSender.sessionId.orEmpty()

    /**
     * Conversation response handling
     */
    private suspend inline fun processResponse(
        response: ConversationResponse
    ) {
        // The session handler receives the response first, and then the conversation cache records
        // it.
        eventSender.handleConversationResponse(response)
        conversationCache.handleResponse(response)
    }

    /**
     * Triggered on every successful response from the polling call and the end chat call.
     * Dispatches handling to another thread.
     */
    private suspend fun dispatchResponse(
        response: ConversationResponse
    ): Unit = withContext(ioDispatcher) {
        // withContext does not return until the coroutines it launches have finished. So the
        // caller, for example pollLoop, still waits for handleResponse, and any exception thrown
        // there reaches the caller.
        launch { handleResponse(response) }
    }

    /**
     * Used to handle responses from polling calls.
     */
    private suspend fun handleResponse(
        response: ConversationResponse
    ) {
        // An ESCALATED response with content is processed and polling goes on. An ESCALATED
        // response with null or empty content is only logged. Any other dialog state, including a
        // null nlp, clears the polling flag, sets NOT_ESCALATED, emits SESSION_ENDED and processes
        // any content. It then destroys the instance if the live chat state is DISABLED. That
        // destroy throws when systemStatus is already NOT_INITIALIZED.
        val responseContent = response.content

        //  CHECK IF WE'RE ESCALATED
        if (response.nlp?.dialogState == DialogState.ESCALATED) {

            //  IF RESPONSE HAS CONTENT AND IS ESCALATED
            if (!responseContent.isNullOrEmpty()) {

                //  PROCESS RESPONSE
                processResponse(
                    response = response
                )

                //  LOG ESCALATED RESPONSE
                logResponse(
                    "ESCALATED_HANDLED_RESPONSE",
                    response
                )

                //  RETURN
                return
            }

            //  LOG EMPTY RESPONSE
            logResponse(
                "EMPTY_CONTENT",
                response
            )

            //  IF RESPONSE HAS NO CONTENT AND IS ESCALATED, IT IS SAFE TO DO NOTHING
            return
        }

        //  IF RESPONSE IS NOT ESCALATED, THEN POLLING SHOULD STOP
        activeFlag.getAndSet(false)

        //  UPDATE THE ESCALATED STATE TO NOT_ESCALATED
        conversationCache.updateEscalationState(EscalationState.NOT_ESCALATED)

        //  EMIT SESSION ENDED EVENT
        eventSender.handleEvent(LiveChatEventType.SESSION_ENDED)

        //  IF THE RESPONSE HAS CONTENT THEN PROCESS IT
        if (!responseContent.isNullOrEmpty()) {

            //  PROCESS RESPONSE
            processResponse(
                response = response
            )

            //  IF THE STATE OF LIVECHAT IS DISABLED
            if (conversationCache.liveChatState == LiveChatState.DISABLED) {

                //  DESTROY
                destroy()
            }

            //  LOG HANDLED RESPONSE
            logResponse(
                "NOT_ESCALATED_HANDLED_RESPONSE",
                response
            )

            //  RETURN
            return
        }

        //  IF THE STATE OF LIVECHAT IS DISABLED
        if (conversationCache.liveChatState == LiveChatState.DISABLED) {

            //  DESTROY
            destroy()
        }

        //  LOG UNHANDLED RESPONSE
        logResponse(
            "NOT_ESCALATED_EMPTY_CONTENT",
            response
        )
    }

    /**
     * Logs a response
     * @param state the state of response
     * @param responseToLog the response to log
     */
    private inline fun logResponse(
        state: String,
        responseToLog: ConversationResponse
    ) {
        // Every response log uses the "LIVE_CHAT" tag at debug level, with the branch label as the
        // second field.
        loggingModule.debug(
            Log(
                "LIVE_CHAT",
                state,
                responseToLog
            )
        )
    }

    /**
     * Handles repeated calls to the polling endpoint.
     */
    private suspend fun pollLoop() {
        // This counts failed polls and is only reset after disconnect runs. Successes do not reset
        // it, so nine failures, then some successes, then one more failure still reach the limit
        // of 10.
        var iterations = 0
        // The flag is checked once per pass, so a pass that has already started finishes its
        // request and its delay before the loop ends.
        while (activeFlag.get()) {
            // "##poll" is the utterance that marks a request as a poll, not as user text.
            val preRequest: ConversationRequest = conversationCache.prepareRequest(
                utterance = "##poll"
            )

            // The time is measured around the request alone, so the wait below keeps the poll
            // starts about retryPeriod apart.
            val beforePollMillis = Clock.System.now()
            val pollResponse = liveChatDataSource
                .sendConversation(
                    environmentModule.getLoginUrl(),
                    preRequest,
                    cogStateCache.payloads
                )

            val afterPollMillis = Clock.System.now()
            // For example, with retryPeriod 5000 and a request taking 1200 ms, timeSpent is 1200
            // and the loop waits 3800 ms. With a request taking 6000 ms, the next poll starts at
            // once.
            val timeSpent = afterPollMillis.toEpochMilliseconds() - beforePollMillis.toEpochMilliseconds()

            when (pollResponse) {
                is Success -> {
                    // This suspends until the response has been handled, so a poll's handling
                    // finishes before the next poll is sent.
                    dispatchResponse(
                        pollResponse.value.includeCustomType()
                    )
                }
                else -> {
                    iterations++

                    if (iterations >= 10) {
                        // The error is emitted in a separate coroutine so the loop does not wait
                        // on collectors of errorFlow.
                        scope.launch {
                            errorFlow.emit(
                                LiveChatException((pollResponse as Failure<ConversationResponse>).exception)
                            )
                        }

                        // disconnect sends "##endChat". If that succeeds, it clears the flag and
                        // the loop exits. If it fails, the flag stays set, polling continues, and
                        // it takes ten more failures to try again.
                        disconnect()
                        iterations = 0 // reset
                    }
                }
            }

            if (timeSpent < retryPeriod) {
                kotlinx.coroutines.delay(retryPeriod - timeSpent)
            }
        }
    }

    /**
     * Destroy the live chat instance.
     */
    fun destroy() {

        //  IF LIVECHAT IS NOT INITIALIZED
        val systemStatus = LiveChatSystemStatus.NOT_INITIALIZED
        // The local value shadows the field and holds NOT_INITIALIZED. So this throws when create
        // was never called or destroy has already run, and the assignment below resets the field
        // to that value.
        if (this.systemStatus == systemStatus) {

            //  THROW NOT INITIALIZED EXCEPTION
            throw RuntimeException("Already destroyed or need to call create first")
        }

        //  LOG DESTROYING LIVE CHAT
        loggingModule.debug(
            Log(
                "LIVE_CHAT",
                "LiveChat",
                "Destroying"
            )
        )

        //  SETUP EVENT BUS
        this.systemStatus = systemStatus
        // The new status is published on the old container before it is replaced, so collectors
        // still holding its status flow see NOT_INITIALIZED.
        eventBus.setStatus(systemStatus)
        eventBus = LiveChatObservablesContainer(isTest)

        //  SETUP EVENT SENDER
        eventSender = LiveChatSession(eventBus)

        //  SETUP ERROR FLOW
        errorFlow = MutableSharedFlow()

        //  RESET BACKGROUND STATE
        isInBackground = false

        //  SETUP POLL FLAG
        pollingFlag.getAndSet(false)
    }

    /**
     * Change the state of our LiveChat Instance.
     * @param newState The LiveChat State to change to.
     *
     * @return Returns whether the state was changed successfully.
     */
    override suspend fun changeState(newState: LiveChatState): Outcome<CogActionResult> =
        if (conversationCache.liveChatState != LiveChatState.NO_UPDATE_ENABLED &&
            conversationCache.liveChatState != LiveChatState.NO_UPDATE_DISABLED
        ) {
            // NO_UPDATE_ENABLED and NO_UPDATE_DISABLED lock the state. While either is set, every
            // change is refused with the Failure below.
            conversationCache.liveChatState = newState

            loggingModule.debug(
                Log(
                    "LIVE_CHAT",
                    "LiveChatState",
                    newState
                )
            )

            // The instance is destroyed at once only when no polling is running. While polling
            // runs, handleResponse destroys it on the next response that is not escalated.
            if (!activeFlag.get() &&
                conversationCache.liveChatState == LiveChatState.DISABLED &&
                systemStatus == LiveChatSystemStatus.INITIALIZED
            ) {
                destroy()
            }

            Success(CogActionResult.UPDATED)
        } else {
            Failure(
                LiveChatException(
                    IllegalStateException("Unable to update isLiveChatEnabled")
                )
            )
        }

    /**
     * Returns a Flow of EscalationState
     */
    override fun observeEscalationState(): SharedFlow<EscalationState> =
        conversationCache.escalationEvents

    /**
     * Returns a Flow of LiveChatMessage
     */
    override fun observeMessages(): SharedFlow<LiveChatMessage> =
        eventBus.getMessageFlow()

    /**
     * Returns a Flow of LiveChatSystemStatus
     */
    override fun observeSystemStatus(): StateFlow<LiveChatSystemStatus> =
        eventBus.getStatusFlow()

    /**
     * Because pollLoop runs inside withContext, connect suspends for the whole polling session and
     * returns only once the flag is cleared.
     */
    override suspend fun connect() =
        withContext(ioDispatcher) {
            if (this@LiveChatController.systemStatus == LiveChatSystemStatus.NOT_INITIALIZED) {
                throw RuntimeException("Forgot to call createLiveChat first")
            }

            // If polling is already active, a second call returns at once without starting another
            // loop.
            if (pollingFlag.get()) {
                return@withContext
            }

            // grab flag
            pollingFlag.getAndSet(true)
            loggingModule.telemetry(
                TelemetryLog(
                    cogSDKVersion = "1.3.0",
                    eventType = "LiveChatPollingBegin"
                )
            )
            pollLoop()
        }

    override suspend fun disconnect(): Unit =
        withContext(ioDispatcher) {
            // fast failure
            if (this@LiveChatController.systemStatus == LiveChatSystemStatus.NOT_INITIALIZED) {
                throw RuntimeException("Forgot to call createLiveChat first")
            }

            if (!pollingFlag.get()) {
                return@withContext
            }

            // The conversation id comes from the cached request, or else from the cached response,
            // and it may be null.
            val cid = conversationCache.request?.conversationId
                ?: conversationCache.response?.conversationId

            loggingModule.telemetry(
                TelemetryLog(
                    conversationID = cid,
                    eventType = "LiveChatPollingEnd"
                )
            )

            // "##endChat" asks the service to end the chat. Its response goes through
            // handleResponse like a poll response does.
            val cxReq: ConversationRequest = conversationCache.prepareRequest(
                utterance = "##endChat"
            )

            when (
                val call = liveChatDataSource.sendConversation(
                    environmentModule.getLoginUrl(),
                    cxReq,
                    cogStateCache.payloads
                )
            ) {
                is Success -> {
                    // The flag is cleared only after the end call succeeds and before the response
                    // is handled. On failure, the flag stays set and polling goes on.
                    pollingFlag.getAndSet(false)
                    dispatchResponse(
                        response = call.value.includeCustomType()
                    )
                }
                is Failure -> {
                    scope.launch { errorFlow.emit(LiveChatException(call.exception)) }
                }
            }
        }

    /**
     * A successful send is not looked at here. Replies arrive later through the polling responses.
     */
    override suspend fun sendMessage(message: LiveChatMessage): Unit =
        withContext(ioDispatcher) {
            // fast failure
            if (this@LiveChatController.systemStatus == LiveChatSystemStatus.NOT_INITIALIZED) {
                throw RuntimeException("Forgot to call createLiveChat first")
            }

            when (
                val call = liveChatDataSource.sendConversation(
                    environmentModule.getLoginUrl(),
                    conversationCache.prepareRequest(
                        utterance = message.message
                    ),
                    cogStateCache.payloads
                )
            ) {
                is Success -> Unit
                is Failure ->
                    scope.launch {
                        // Here the failure is wrapped in an Exception before being put in
                        // LiveChatException, while disconnect and pollLoop pass it straight
                        // through.
                        errorFlow.emit(LiveChatException(Exception(call.exception)))
                    }
            }
        }

    /**
     * Does nothing unless keepAlive marked the app as in the background. In that case it clears
     * the mark and sends "##resume", and the send result is not used.
     */
    override suspend fun endChat() {
        withContext(ioDispatcher) {
            if (systemStatus == LiveChatSystemStatus.NOT_INITIALIZED)
                throw RuntimeException("Forgot to call createLiveChat first")

            if (!isInBackground) {
                return@withContext
            }
            isInBackground = false
            loggingModule.telemetry(
                TelemetryLog(
                    eventType = "ApplicationFromBackground"
                )
            )
            val cxReq: ConversationRequest = conversationCache.prepareRequest(
                "##resume",
                null
            )

            liveChatDataSource.sendConversation(
                environmentModule.getLoginUrl(),
                cxReq,
                cogStateCache.payloads
            )
        }
    }

    /**
     * The !! throws a NullPointerException if the container has no event flow.
     */
    override fun observeEvents(): SharedFlow<LiveChatEvent> =
        eventBus.getEventFlow()!!

    override fun observeExceptions(): SharedFlow<LiveChatException> =
        errorFlow

    /**
     * Change the visibility of the event bus.
     * @param observeEventData Whether the data should be observable by external modules.
     * @param observeSystemStatus Whether the system status should be observable by external modules.
     */
    override fun setObservation(
        observeEventData: Boolean,
        observeSystemStatus: Boolean
    ) {
        // if livechat is disabled, don't do anything
        if (conversationCache.liveChatState != LiveChatState.DISABLED &&
            conversationCache.liveChatState != LiveChatState.NO_UPDATE_DISABLED
        ) {
            // None of this happens while the live chat state is DISABLED or NO_UPDATE_DISABLED. So
            // in those states systemStatus never becomes INITIALIZED, and the other calls keep
            // throwing.
            eventBus.setEventObservation(observeEventData)

            // set the status
            systemStatus = LiveChatSystemStatus.INITIALIZED
            eventBus.setStatus(systemStatus)
        }
    }

    /**
     * Marks the app as in the background and sends "##suspend" with the additional payloads
     * instead of the regular ones. It does not touch the polling flag, and the send result is not
     * used.
     */
    override suspend fun keepAlive() {
        withContext(ioDispatcher) {
            if (systemStatus == LiveChatSystemStatus.NOT_INITIALIZED)
                throw RuntimeException("Forgot to call createLiveChat first")

            isInBackground = true

            loggingModule.telemetry(
                TelemetryLog(
                    conversationID = conversationCache.request?.conversationId
                        ?: conversationCache.response?.conversationId,
                    eventType = "ApplicationToBackground"
                )
            )
            val cxReq = conversationCache.prepareRequest(
                utterance = "##suspend"
            )

            liveChatDataSource.sendConversation(
                environmentModule.getLoginUrl(),
                cxReq,
                cogStateCache.getAdditionalPayloads()
            )
        }
    }

    companion object
}
