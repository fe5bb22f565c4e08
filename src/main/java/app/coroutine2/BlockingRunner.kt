/*
 * Runs a suspending block to completion on the calling thread, and swallows thread interrupts
 * while waiting for it. It wraps the library runBlocking and launches the block in GlobalScope,
 * undispatched on that loop's interceptor, so the block is not a child of the outer loop. The
 * block's result or thrown exception is captured in a CompletableDeferred.
 */
@file:JvmName("BlockingRunner")

package app.coroutine2

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart.UNDISPATCHED
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.completeWith
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import kotlin.coroutines.ContinuationInterceptor

fun <T> runBlocking(block: suspend CoroutineScope.() -> T): T {
    // Clears the calling thread's interrupted flag before blocking
    Thread.interrupted()
    return runBlocking {
        val interceptor = coroutineContext[ContinuationInterceptor]!!
        val completable = CompletableDeferred<T>()
        GlobalScope.launch(interceptor, UNDISPATCHED) {
            completable.completeWith(runCatching { block() })
        }
        // Keeps waiting for the result when the wait is interrupted
        while (!completable.isCompleted) {
            try {
                // An interrupt cancels only this inner wait. The launched block keeps running, and
                // the loop waits again until the deferred completes.
                return@runBlocking runBlocking(interceptor) { completable.await() }
            } catch (_: InterruptedException) {
            }
        }
        completable.getCompleted()
    }
}
