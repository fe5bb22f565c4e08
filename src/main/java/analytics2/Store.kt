/*
 * Exposes a store's state, of non-null type S, as a Flow.
 */
package analytics2

import kotlinx.coroutines.flow.Flow

interface Store<S: Any> {
    val flow: Flow<S>
}
