/*
 * Bundles a dispatcher and a coroutine scope into one Context2 element, which is looked up under
 * its companion Key2.
 */
package app.coroutine3

import app.operation.Context2
import concurrency.CoroutineDispatcher
import concurrency.CoroutineScope

class DispatcherContext(
    val dispatcher: CoroutineDispatcher,
    val coroutineScope: CoroutineScope,
) : Context2.Element
{
    override val key: Context2.Key<*>
        get() = Key2

    companion object Key2 : Context2.Key<DispatcherContext>
}
