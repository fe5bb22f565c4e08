/*
 * Keeps a current value in a seeded BehaviorSubject, and update replaces that value with a
 * function of the old one, returning the holder for chaining.
 */
package registry

import Gj.BehaviorSubject
import xj.Observable

class StateHolder<T>(init: T) {
    private val subject: BehaviorSubject<T> = BehaviorSubject.createDefault(init)

    // Emits each new distinct value after the initial one
    private val changes: Observable<T> = subject.distinctUntilChanged().skip(1L)

    val value: T
        get() = subject.value
            ?: throw IllegalStateException()

    fun update(f: (T) -> T): StateHolder<T> {
        subject.onNext(f(value))
        return this
    }
}
