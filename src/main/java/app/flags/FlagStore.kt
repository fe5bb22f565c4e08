/*
 * Keeps boolean feature flags in memory, keyed by string, and implements FeatureFlags on top of
 * them. Each key gets an entry whose replay-one shared flow carries the flag's latest boolean. Any
 * read or write creates the entry on demand, but only a store emits a value. Writes run in the
 * store's coroutine scope. So contains and observe see nothing until the first store for that key.
 */
package app.flags

import analytics2.FeatureFlags
import analytics2.Priority
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import java.util.NoSuchElementException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

open class FlagStore internal constructor(
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO),
) : FeatureFlags {
    private var flags = ConcurrentHashMap<String, FlagEntry>()

    /**
     * getOrPut on a ConcurrentHashMap keeps one entry per key, and concurrent callers share the
     * entry the map keeps. The default false value is not emitted, so a new entry starts with an
     * empty replay cache.
     */
    private fun ensureToggle(
        key: String,
        flagValue: JsonElement = JsonPrimitive(false),
    ): FlagEntry =
        flags.getOrPut(key) {
            FlagEntry(flagValue = flagValue)
        }

    /**
     * Does not create an entry. It becomes true once anything has been emitted, whether true or
     * false.
     */
    private fun hasValue(key: String): Boolean =
        flags[key]?.flow?.replayCache?.firstOrNull() != null

    override fun contains(key: String): Boolean =
        try {
            (
                ensureToggle(key = key)
                    .flow
                    .replayCache
                    .last()
            )
        } catch (e: NoSuchElementException) {
            // Nothing emitted yet, so last() on the empty replay cache throws. For example, a key
            // that has only been observed reports false.
            false
        }

    /**
     * Because replay is 1, a new collector gets the last stored value at once. If nothing has been
     * stored yet, it waits for the first store.
     */
    override fun observe(key: String): Flow<Boolean> {
        val flag = ensureToggle(key = key)

        return flag.flow
    }

    override suspend fun put(
        key: String,
        value: Boolean,
        priority: Priority,
    ) {
        when (priority) {
            Priority.NormalPriority -> store(name = key, value = JsonPrimitive(value))
            // An urgent write lands only while the key has never emitted. Once any value exists,
            // urgent writes are dropped and only normal writes replace it.
            Priority.UrgentPriority ->
                if (!hasValue(key = key)) {
                    store(name = key, value = JsonPrimitive(value))
                }
        }
    }

    open fun store(
        name: String,
        value: JsonElement,
    ) {
        // Runs on the calling thread until the first suspension, so put may return before the
        // value is emitted.
        coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
            val flag = ensureToggle(key = name)

            flag.update(flagValue = value)
        }
    }

    private class FlagEntry(
        flagValue: JsonElement,
    ) {
        private var value = flagValue
        val flow: MutableSharedFlow<Boolean> by lazy { createFlow() }

        suspend fun emitValue() {
            flow.emit(value = isTrue)
        }

        /**
         * One replayed value lets contains read the current flag and lets late subscribers start
         * from it.
         */
        private fun createFlow() =
            MutableSharedFlow<Boolean>(
                replay = 1,
            )

        /**
         * Only a JSON boolean counts. JsonPrimitive(true) gives true, while JsonPrimitive("true"),
         * JsonPrimitive(1) or a JSON object all give false.
         */
        val isTrue: Boolean
            get() =
                value.let {
                    it is JsonPrimitive && it.isBoolean && it.asBoolean
                }

        /**
         * The value is assigned before emitting so that isTrue reflects the new element.
         */
        suspend fun update(flagValue: JsonElement) {
            value = flagValue
            emitValue()
        }
    }
}
