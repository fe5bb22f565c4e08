/*
 * Provides a Mutex factory that delegates to MutexImpl and can start locked.
 */
package core.sync

import symbols.Symbol

private val noOwner: Symbol = Symbol("NO_OWNER")
private val alreadyLockedByOwner: Symbol = Symbol("ALREADY_LOCKED_BY_OWNER")

fun Mutex(locked: Boolean = false): Mutex = MutexImpl(locked)
