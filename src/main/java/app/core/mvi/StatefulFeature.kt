package app.core.mvi

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import app.container.StateHolder
import app.container.mutableStateOf
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

/** A feature holding a [config] and a state, which can be selected as flows and updated. */
@Deprecated("")
open class StatefulFeature<C, S>(
    /** holding init config for a stateful feature. */
    val config: C,
    initState: S
) {

    /**
     * The state is wrapped in Container, so the holder can keep a null S and still tell it apart
     * from having no value.
     */
    private val stateHolder: StateHolder<Container<S>> =
        mutableStateOf(Container(initState))
    private val subject: BehaviorSubject<S & Any> =
        initState?.let { BehaviorSubject.createDefault(it) } ?: BehaviorSubject.create()
    private val disposed: AtomicBoolean = AtomicBoolean(false)

    /**
     * an `Observable` of state, which is a stream with distinctUntilChanged operators applied, by
     * this we can avoid a new equal state to be emitted.
     */
    private val distinctStates: Observable<S & Any> = subject.distinctUntilChanged()
    /**
     * This relies on stateHolder being set first, because select reads it while the object is
     * being built.
     */
    private val stateFlow: Flow<S> = select { it }

    /** get current state or throws error when no init state. */
    val state: S
        get() {
            // value returns Container<S>?
            val s = stateHolder.getValue().state
            // This throws when the holder has no value and also when the held state itself is
            // null.
            return s ?: throw IllegalArgumentException("need init state")
        }

    /** select specific [O] via mapping the current [Container] from [stateHolder]. */
    fun <O> select(selector: suspend (S) -> O): Flow<O> {
        return SelectFlow(stateHolder.latest(), selector).distinctUntilChanged()
    }

    open fun dispose() {
        // This only stops updateState. Flows that were already selected keep emitting whatever the
        // holder holds.
        disposed.set(true)
    }

    /**
     * update new [S] via mapping the current [S]; falls back to the current state when disposed,
     * when the update fails or when it yields null.
     */
    suspend fun updateState(newState: (S) -> S): S {
        // Once disposed, no reducer runs, and the current state is returned unchanged.
        if (disposed.get()) {
            return state
        }
        // If the reducer or the holder throws, the state stays as it was and the current state is
        // returned.
        val updated = try {
            val state = stateHolder.update { newState(this.state)?.let { Container<S>(it) } ?: this }.state
            // The subject gets a state only after the holder update has returned.
            subject.onNext(state!!)
            state
        } catch (e: Throwable) {
            null
        }
        return updated ?: state
    }

    /** A special wrapping class for holding [state]. */
    private data class Container<S>(val state: S)

    /** A special class for handling the mapping of selector. */
    private class SelectFlow<S, O>(
        private val upstream: Flow<Container<S>>,
        private val selector: suspend (S) -> O
    ) : Flow<O> {

        override suspend fun collect(collector: FlowCollector<O>) {
            upstream.collect(SelectCollector(collector, selector))
        }
    }

    /** A special [FlowCollector] for handling the mapping of selector. */
    private class SelectCollector<S, O>(
        private val collector: FlowCollector<O>,
        private val selector: suspend (S) -> O
    ) : FlowCollector<Container<S>> {

        /**
         * The selector runs on every upstream value, so equal outputs are emitted again.
         */
        override suspend fun emit(value: Container<S>) {
            collector.emit(selector(value.state))
        }
    }
}
