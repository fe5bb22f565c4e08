/*
 * Adds isNotEmpty to EmptyQueue by negating its own isEmpty.
 */
package core.queue

import queues.EmptyQueue

internal fun EmptyQueue.isNotEmpty(): Boolean {
    return !isEmpty()
}
