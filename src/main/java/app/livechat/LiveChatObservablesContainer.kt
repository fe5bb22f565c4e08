/*
 * Holds the live chat streams that other code subscribes to: a message stream that always exists,
 * an event stream that exists only while event observation is on, and a status state that starts
 * at NOT_INITIALIZED. Outside test mode, each write waits 50 ms first. Messages and events are
 * emitted by suspending callers, while status changes run on the container's own single-lane
 * scope, so setStatus returns before the value changes. Call setEventObservation before
 * getEventFlow, or the caller gets null or an old instance.
 */
package app.livechat

import com.solberia.cognitive.sdk.core.models.livechat.LiveChatEvent
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatMessage
import com.solberia.cognitive.sdk.core.models.livechat.LiveChatSystemStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

class LiveChatObservablesContainer(
  private val isTest: Boolean = false,
) {
  // One lane: with equal delays, status writes land in the order setStatus was called.
  private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))

  /**
   * There is no replay and no buffer, so a message emitted with no collector is lost, and
   * emitMessage suspends until every active collector has taken it.
   */
  private val messageFlow: MutableSharedFlow<LiveChatMessage> =
    MutableSharedFlow(
      replay = 0,
      extraBufferCapacity = 0,
      onBufferOverflow = BufferOverflow.SUSPEND,
    )
  /**
   * Stays null until setEventObservation(true) is called; a later call swaps in a new instance,
   * and collectors of the old one receive nothing further.
   */
  private var eventFlow: MutableSharedFlow<LiveChatEvent>? = null
  private val statusState = MutableStateFlow(LiveChatSystemStatus.NOT_INITIALIZED)

  fun getMessageFlow(): SharedFlow<LiveChatMessage> = messageFlow
  fun getEventFlow(): SharedFlow<LiveChatEvent>? = eventFlow
  fun getStatusFlow(): StateFlow<LiveChatSystemStatus> = statusState

  suspend fun emitEvent(event: LiveChatEvent) {
    if (!isTest) delay(50)
    // When event observation is off, the event is dropped after the delay.
    eventFlow?.emit(event) ?: return
  }

  suspend fun emitMessage(message: LiveChatMessage) {
    if (!isTest) delay(50)
    messageFlow.emit(message)
  }

  /**
   * The caller does not wait for the update; StateFlow ignores a value equal to the current one.
   */
  fun setStatus(status: LiveChatSystemStatus) {
    scope.launch {
      if (!isTest) delay(50)
      this@LiveChatObservablesContainer.statusState.value = status
    }
  }

  /**
   * Each true call creates a fresh flow rather than reusing the existing one.
   */
  fun setEventObservation(observeEventData: Boolean) {
    eventFlow =
      if (observeEventData) {
        MutableSharedFlow(
          replay = 0,
          extraBufferCapacity = 0,
          onBufferOverflow = BufferOverflow.SUSPEND,
        )
      } else {
        null
      }
  }
}
