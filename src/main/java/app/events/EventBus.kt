/*
 * Routes events by name through per-name shared flows that are collected on the main thread.
 * Subscribing creates a name's flow if needed and launches a collector job stored under a rising
 * id. Emitting succeeds only while such a flow exists, so events sent before any subscription are
 * lost. Unsubscribing, by id or at an owner's cleanup event, cancels jobs and drops a name's flow
 * once no subscription uses it.
 */
package app.events

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

object EventBus {
    /**
     * SupervisorJob stops one failing coroutine from cancelling the others, and Main.immediate
     * runs handlers on the main thread without redispatch when already there.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * A name has an entry only while some subscription uses it, so emitEvent returns false
     * otherwise.
     */
    private val channels = ConcurrentHashMap<String, MutableSharedFlow<BusEvent>>()
    private val subscriptions = ConcurrentHashMap<Long, SubscriptionInfo>()
    private val nextId = AtomicLong(0)

    // Internal storage of observers so we can remove them later if needed
    private val observers = ConcurrentHashMap<LifecycleOwner, LifecycleEventObserver>()

    /** Emit an event. Returns true if a channel existed for the event. */
    fun emitEvent(event: BusEvent): Boolean {
        val channel = channels[event.eventName] ?: return false
        scope.launch {
            try {
                channel.emit(event)
            } catch (ex: Exception) {
                // emit failures are ignored
            }
        }
        // True means only that the emit was launched, not that a handler received it.
        return true
    }

    /** Convenience: emit using an event type's name as the key. */
    fun emitTyped(streamEventType: EventType, data: Any?): Boolean {
        return emitByName(streamEventType.eventName, data)
    }

    fun emitByName(eventName: String, data: Any?): Boolean {
        val event = SimpleBusEvent(eventName, data)
        return emitEvent(event)
    }

    fun subscribeToType(
        lifecycleOwner: LifecycleOwner? = null,
        eventType: EventType,
        cleanupEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY,
        handler: (BusEvent) -> Unit
    ): Long {
        return subscribe(lifecycleOwner, eventType.eventName, cleanupEvent, handler)
    }

    fun subscribe(
        lifecycleOwner: LifecycleOwner?,
        eventName: String,
        cleanupEvent: Lifecycle.Event,
        handler: (BusEvent) -> Unit
    ): Long {
        val id = launchSubscription(eventName, handler, lifecycleOwner)

        if (lifecycleOwner != null) observeLifecycle(lifecycleOwner, cleanupEvent)
        return id
    }

    private fun launchSubscription(
        eventName: String,
        handler: (BusEvent) -> Unit,
        lifecycleOwner: LifecycleOwner?
    ): Long {
        // Holding the channels lock makes flow creation and subscription recording atomic against
        // removeChannelIfUnused, which could otherwise drop the flow in between.
        return synchronized(channels) {
            val channel = getOrCreateChannel(eventName)
            val id = nextId.incrementAndGet()

            val job = scope.launch {
                // Collecting a shared flow never completes, so this job ends only when cancelled.
                channel.collect { msg ->
                    try {
                        handler(msg)
                    } catch (ex: Exception) {
                        // handler failures are ignored so the collector keeps running
                    }
                }
            }
            subscriptions[id] = SubscriptionInfo(eventName, job, lifecycleOwner)
            id
        }
    }

    /** Unsubscribe a subscription id. Returns true if found & cancelled. */
    fun unsubscribe(subscriptionId: Long): Boolean {
        val info = subscriptions.remove(subscriptionId)
        if (info != null) {
            info.job.cancel()
            // The entry is removed before the check, so the flow is dropped when this was the last
            // subscription for the name.
            removeChannelIfUnused(info.eventName)
            return true
        }
        return false
    }

    // If the channel has no subscribers, remove it.
    private fun removeChannelIfUnused(eventName: String) {
        synchronized(channels) {
            val hasSubs = subscriptions.values.any { it.eventName == eventName }
            if (!hasSubs) {
                channels.remove(eventName)
            }
        }
    }

    private fun unsubscribeOwner(owner: LifecycleOwner) {
        // Names are gathered first and checked afterwards, so every matching subscription is gone
        // before any emptiness check.
        val affected = mutableSetOf<String>()
        val iter = subscriptions.entries.iterator()
        while (iter.hasNext()) {
            val (_, info) = iter.next()
            if (info.lifecycleOwner == owner) {
                info.job.cancel()
                affected.add(info.eventName)
                iter.remove()
            }
        }
        // remove channels with no more subscribers
        affected.forEach { eventName -> removeChannelIfUnused(eventName) }

        // Remove stored observer if present (we already called unsubscribe for everything)
        observers.remove(owner)?.let { owner.lifecycle.removeObserver(it) }
    }

    private fun getOrCreateChannel(eventName: String): MutableSharedFlow<BusEvent> {
        return channels.getOrPut(eventName) {
            // No replay, so subscribers see only later events; past 64 undelivered events the
            // oldest are dropped and emit never suspends.
            MutableSharedFlow<BusEvent>(
                replay = 0,
                extraBufferCapacity = 64,
                onBufferOverflow = BufferOverflow.DROP_OLDEST
            )
        }
    }

    private fun observeLifecycle(owner: LifecycleOwner, cleanupEvent: Lifecycle.Event) {
        // A further subscription for the same owner reuses the existing observer, so its
        // cleanupEvent is ignored.
        if (observers.containsKey(owner)) return
        val observer = LifecycleEventObserver { lifecycleOwner, event ->
            onLifecycleEvent(cleanupEvent, lifecycleOwner, event)
        }
        owner.lifecycle.addObserver(observer)
        // store so we can remove later to avoid leaks
        observers[owner] = observer
    }

    // Drops all of the owner's subscriptions once its cleanup event arrives
    private fun onLifecycleEvent(cleanupEvent: Lifecycle.Event, owner: LifecycleOwner, event: Lifecycle.Event) {
        // Example: with ON_STOP as the cleanup event, ON_PAUSE is ignored and ON_STOP removes
        // every subscription of that owner across all names.
        if (event == cleanupEvent) {
            unsubscribeOwner(owner)
        }
    }


    /**
     * Owner is null for subscriptions that end only through unsubscribe.
     */
    private data class SubscriptionInfo(
        val eventName: String,
        val job: Job,
        val lifecycleOwner: LifecycleOwner?
    )
}
